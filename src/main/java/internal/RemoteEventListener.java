package internal;

import android.os.Bundle;
import android.os.RemoteException;

/** An event listener in another process. */
public interface RemoteEventListener {
    void onEvent(String origin, String name, Bundle params, long timestamp) throws RemoteException;
}
