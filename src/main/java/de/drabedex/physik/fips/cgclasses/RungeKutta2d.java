/*
 * Advances two coupled 2D vector states, xa and ya, by one classical fourth-order Runge–Kutta step
 * of size h. Subclasses supply the slopes: fat for xa and gat for ya, both evaluated from the pair
 * (x, y). Before each step the current state and time are copied into lastXa, lastYa and lastTime
 * so that undo can restore them. Time grows by h per step but is never passed to fat or gat.
 */
package de.drabedex.physik.fips.cgclasses;

public abstract class RungeKutta2d
{
    public static final String version = "1.00";
    protected DoubleVektor2d xa,ya,lastXa,lastYa;
    private DoubleVektor2d k1,k2,k3,k4,k5,k6;
    private DoubleVektor2d l1,l2,l3,l4,l5,l6;
    protected double h;
    protected double time,lastTime;

    public RungeKutta2d()
    {
        xa=new DoubleVektor2d(0,0);
        ya=new DoubleVektor2d(0,0);
        lastXa=new DoubleVektor2d(0,0);
        lastYa=new DoubleVektor2d(0,0);
        // Step size is 1 until setH is called.
        h=1;
        time=0;
    }

    public RungeKutta2d(DoubleVektor2d neuX0,DoubleVektor2d neuY0)
    {
        xa=neuX0;
        ya=neuY0;
        lastXa=new DoubleVektor2d(0,0);
        lastYa=new DoubleVektor2d(0,0);
        h=1;
        time=0;
    }

    protected abstract DoubleVektor2d fat(DoubleVektor2d x,DoubleVektor2d y);

    protected abstract DoubleVektor2d gat(DoubleVektor2d x,DoubleVektor2d y);

    public DoubleVektor2d rungeKutta2d_4()
    {
        lastXa.koordinatenVon(xa);
        lastYa.koordinatenVon(ya);
        lastTime=time;
        k1=fat(xa,ya);
        l1=gat(xa,ya);
        // The midpoint slopes use half a step from the start state along the previous slope, while
        // k4 and l4 use a full step along k3 and l3.
        k2=fat(xa.add(k1.smult(h/2)),ya.add(l1.smult(h/2)));
        l2=gat(xa.add(k1.smult(h/2)),ya.add(l1.smult(h/2)));
        k3=fat(xa.add(k2.smult(h/2)),ya.add(l2.smult(h/2)));
        l3=gat(xa.add(k2.smult(h/2)),ya.add(l2.smult(h/2)));
        k4=fat(xa.add(k3.smult(h)),ya.add(l3.smult(h)));
        l4=gat(xa.add(k3.smult(h)),ya.add(l3.smult(h)));
        // The slopes are weighted 1, 2, 2, 1 and scaled by h/6; xa and ya are both updated from
        // slopes evaluated from the same start state.
        xa=xa.add((k1.add(k2.smult(2))).add(k3.smult(2).add(k4)).smult(h/6));
        ya=ya.add((l1.add(l2.smult(2))).add(l3.smult(2).add(l4)).smult(h/6));
        time+=h;
        return xa;
    }

    public DoubleVektor2d undo()
    {
        xa=lastXa;
        ya=lastYa;
        time=lastTime;
        return xa;
    }

    public double getH() { return h; }

    public void setH(double newH) { h=newH; }

    public void setTime(double newTime) { time=newTime; }

    public double getTime() { return time; }

    public void setXa(DoubleVektor2d newXa)
    {
        xa.koordinatenVon(newXa);
        xa=(DoubleVektor2d)newXa.clone();
    }

    public DoubleVektor2d getXa() { return xa; }

    public void setYa(DoubleVektor2d newYa)
    {
        ya.koordinatenVon(newYa);
    }

    public DoubleVektor2d getYa() { return ya; }
}
