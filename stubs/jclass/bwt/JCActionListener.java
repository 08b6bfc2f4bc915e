package jclass.bwt;

import java.util.EventListener;

/**
 * Stand-in for KL Group's JClass BWT, which no registry serves: listens for JCArrowButton clicks.
 */
public interface JCActionListener extends EventListener {

    void actionPerformed(JCActionEvent e);
}
