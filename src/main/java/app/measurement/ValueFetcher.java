/*
 * Runnable that reads one per-app config value for the owner's app id into a shared
 * AtomicReference, then notifies a thread waiting on that reference. Mode 0 reads the boolean
 * perAppSwitch; every other mode reads the number perAppValue.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class ValueFetcher implements Runnable {
    public final AtomicReference result;
    public final MeasurementFacade owner;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                synchronized (result) {
                    try {
                        AtomicReference ref = result;
                        ref.set(owner.runtime.config.getBoolean(
                                owner.runtime.appInfo().appId(),
                                Flags.perAppSwitch
                        ));
                    } finally {
                        // Notify sits in finally, so a waiter wakes even if the lookup throws, and
                        // the reference then keeps its prior value. Holding the monitor is
                        // required for notify.
                        result.notify();
                    }
                }
                break;

            default:
                synchronized (result) {
                    try {
                        AtomicReference ref = result;
                        ref.set(owner.runtime.config.getNumber(
                                owner.runtime.appInfo().appId(),
                                Flags.perAppValue
                        ));
                    } finally {
                        result.notify();
                    }
                }
                break;
        }
    }

    public ValueFetcher(MeasurementFacade owner, AtomicReference result, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.result = result;
    }
}
