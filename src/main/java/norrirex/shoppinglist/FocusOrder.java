/*
 * Keeps focus order as a vector of components and moves focus forward or back through it, wrapping
 * at either end.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A focus order given by the index each component is added at
 */
public class FocusOrder extends FocusTraversalPolicy {
	private Vector order = new Vector();

	public void add(JComponent c, int index) {
		// An index past the end appends, and each insert shifts later components: adding a at 5,
		// then b at 0, gives b, a.
		order.add(Math.min(index, order.size()), c);
	}

	public Component getComponentAfter(Container root, Component c) {
		// A component not in the order has index -1, so the next one is the first.
		return (Component) order.get((order.indexOf(c) + 1) % order.size());
	}

	public Component getComponentBefore(Container root, Component c) {
		return (Component) order.get((order.indexOf(c) + order.size() - 1) % order.size());
	}

	public Component getFirstComponent(Container root) {
		return (Component) order.firstElement();
	}

	public Component getLastComponent(Container root) {
		return (Component) order.lastElement();
	}

	public Component getDefaultComponent(Container root) {
		return getFirstComponent(root);
	}
}
