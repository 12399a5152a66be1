/*
 * Callback for code that waits on a receipts dialog. It is called once per exit, after the exit
 * code is stored.
 */
package talvalix.V9TJR000.ricevute;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Riceve la fine dell'elaborazione di un file di ricevute; la sorgente dell'evento e' la
 * finestra che l'ha elaborato
 */
public interface SeqElaborazioneRicevuteListener extends EventListener
{
  void finePerformed(EventObject e);
}
