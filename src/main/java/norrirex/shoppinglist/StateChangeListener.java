package norrirex.shoppinglist;

import javax.swing.event.ChangeListener;

/**
 * Told when the edit mode is done
 */
public interface StateChangeListener extends ChangeListener {
}
