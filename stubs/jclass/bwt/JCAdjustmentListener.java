package jclass.bwt;

import java.util.EventListener;

/**
 * Stand-in for KL Group's JClass BWT, which no registry serves: listens for JCSlider value changes.
 */
public interface JCAdjustmentListener extends EventListener {

    void adjustmentValueChanged(JCAdjustmentEvent e);
}
