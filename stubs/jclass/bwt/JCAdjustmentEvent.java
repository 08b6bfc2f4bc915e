package jclass.bwt;

import java.util.EventObject;

/**
 * Stand-in for KL Group's JClass BWT, which no registry serves: the event a JCSlider sends when
 * the mouse moves its value.
 */
public class JCAdjustmentEvent extends EventObject {

    public JCAdjustmentEvent(Object source) {
        super(source);
    }
}
