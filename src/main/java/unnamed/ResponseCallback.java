package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Result of a StatisticsReporter request, delivered on the main thread.
 */
public interface ResponseCallback {

    void onSuccess(@NonNull String response);

    void onFailure(@NonNull IOException e);
}
