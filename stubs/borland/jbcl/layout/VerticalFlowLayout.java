package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stand-in for the VerticalFlowLayout of JBuilder's component library (JBCL), which no registry
 * serves: stacks the visible components top to bottom at their preferred heights, each as wide as
 * the container's inner width, with a gap above, between and below them.
 */
public class VerticalFlowLayout implements LayoutManager {

    private int vgap = 5;

    public VerticalFlowLayout() {
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int width = 0;
        int height = vgap;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) continue;
            Dimension d = c.getPreferredSize();
            width = Math.max(width, d.width);
            height += d.height + vgap;
        }
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getSize().width - in.left - in.right;
        int y = in.top + vgap;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) continue;
            int height = c.getPreferredSize().height;
            c.setBounds(in.left, y, width, height);
            y += height + vgap;
        }
    }
}
