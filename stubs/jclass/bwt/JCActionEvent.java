package jclass.bwt;

import java.util.EventObject;

/**
 * Stand-in for KL Group's JClass BWT, which no registry serves: the event a JCArrowButton sends
 * when it is clicked.
 */
public class JCActionEvent extends EventObject {

    public JCActionEvent(Object source) {
        super(source);
    }
}
