package listener;

/**
 * Told when a new BDO balance arrives (CommonApplication.notifyObserversBDO).
 */
public interface AccountBdoObserver {
    void notifyResponseBDO(String responseBDOBalance);
}
