/*
 * A preferences page whose public method passes every placement setting, the anchor included, to
 * the inherited addComponent.
 */
package norrirex.shoppinglist;

/**
 * A page of the preferences dialog
 */
public class OptionsPanel extends GridBagPanel {

	public void addComponentWithAnchor(java.awt.Component c, int x, int y, int width, int height, int insetsTB, int insetsLR, double weightX, double weightY, int fill, int anchor) {
		addComponent(c, x, y, width, height, insetsTB, insetsLR, weightX, weightY, fill, anchor);
	}
}
