package listener;

import jp.co.obvotra.money.model.Fxrateinfo;

/**
 * Told when reading the FX rate XML starts and ends, with the rates read.
 */
public interface ReadXmlListener {
    void OnStartReadXML();

    void OnFinishReadXML(Fxrateinfo result);
}
