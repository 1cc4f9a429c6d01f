/*
 * Builds the module list once, by reflection, from the comma-separated class names in
 * KENG_PLUGINS. It then offers two lookups: by kind, filtering with isInstance, and by method
 * name, invoking through reflection. A module that belongs to several kinds appears in the list of
 * each kind.
 */
package rentebex.handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rentebex.modules.StartInit;
import rentebex.utils.Utils;
import rentebex.utils.ZLog;

/** Creates the modules listed in the meta-data KENG_PLUGINS once, and reaches them by kind or by method name. */
public class PluginHandler {
    private final List<Object> modules = new ArrayList<>();

    public PluginHandler() {
        // A missing key gives an empty string, which the empty check below skips, leaving no
        // modules.
        String names = Utils.getMetaDataKey("KENG_PLUGINS", "");
        for (String name : names.split(",")) {
            // Spaces around names are allowed, so "a.B, c.D" yields two classes. Empty segments
            // from ",," or a trailing comma are skipped.
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            try {
                // Each class needs a public no-argument constructor. A class that fails is logged
                // and skipped, and the others still load.
                modules.add(Class.forName(name).newInstance());
            } catch (ReflectiveOperationException e) {
                ZLog.error("模块创建失败：", name, e.toString());
            }
        }
    }

    /** The modules of one kind (Plugin, AntiApplictionInit, StartAd, BannerAd, ...), in KENG_PLUGINS order. */
    public <T> List<T> get(Class<T> kind) {
        // A new list on every call, so changing it does not change the registry.
        List<T> list = new ArrayList<>();
        for (Object module : modules) {
            if (kind.isInstance(module)) {
                list.add(kind.cast(module));
            }
        }
        return list;
    }

    public StartInit getStartPlugin() {
        List<StartInit> list = get(StartInit.class);
        // Returns the first StartInit in KENG_PLUGINS order, or null if there is none.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Invokes the public method name with args.length parameters on every module that has it; gives the last result. */
    public Object call(String name, Object... args) {
        Object result = null;
        boolean found = false;
        for (Object module : modules) {
            for (Method method : module.getClass().getMethods()) {
                // Matches by name and parameter count only. Argument types are checked at invoke
                // time, and a mismatch is logged as an IllegalArgumentException.
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    found = true;
                    try {
                        // Each matching module overwrites result, so with two modules the second
                        // one's return value wins; a void method gives null.
                        result = method.invoke(module, args);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        ZLog.error("调用失败：", name, e.toString());
                    } catch (InvocationTargetException e) {
                        ZLog.error("调用失败：", name, e.getCause().toString());
                    }
                    // Only the first matching overload in each module is called.
                    break;
                }
            }
        }
        if (!found) {
            ZLog.log("没有模块实现：", name);
        }
        return result;
    }
}
