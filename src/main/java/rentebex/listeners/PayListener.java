package rentebex.listeners;

/** Handed to the pay module when it starts. */
public interface PayListener {
}
