package listener;

/**
 * Told when the download of the current FX list (CurrentFXListSAO) starts and ends.
 */
public interface CurrentFXListDownloadListener {
    void OnStartCurrenFXListDownload();

    void OnFinishCurrenFXListDownload(boolean result);
}
