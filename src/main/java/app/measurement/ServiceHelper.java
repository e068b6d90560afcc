/*
 * Component whose final checkThread delegates to the runtime's thread checker.
 */
package app.measurement;

public class ServiceHelper extends Component {

    public ServiceHelper(MeasurementRuntime j) {
        super(j);
    }

    @Override
    public final void checkThread() {
        runtime.threadChecker().checkThread();
    }
}
