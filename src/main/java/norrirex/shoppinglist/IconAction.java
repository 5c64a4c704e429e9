package norrirex.shoppinglist;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An action with a name, an icon of the program's resources and a tool tip
 */
public abstract class IconAction extends AbstractAction {

	public IconAction(String name, String iconName, String tip) {
		super(name, UiUtil.loadIcon(iconName));
		// The tip becomes the tool tip of buttons made from this action.
		putValue(Action.SHORT_DESCRIPTION, tip);
	}
}
