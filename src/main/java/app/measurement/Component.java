package app.measurement;

/** A part of the measurement runtime. */
public abstract class Component {
    public final MeasurementRuntime runtime;

    public Component(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public abstract void checkThread();
}
