/*
 * Builds and drives the AWT control panel of an experiment displayed on a ZenrorixCanvas, run
 * either as an applet or standalone through main. init reads parameters and then calls jbInit,
 * which lays out buttons, a voltage slider or scrollbar, trigger checkboxes and labels, and wires
 * each event to a handler method. The handlers share state: the voltage uc, the polarity, the
 * supply switch netz, the trigger mode and a trigger counter. They push the resulting signed
 * voltage to the canvas via outU, and they start, stop, switch and reset the canvas timers
 * depending on the selected trigger mode.
 */
package zenrorix;

import borland.jbcl.layout.VerticalFlowLayout;

import de.drabedex.physik.fips.cgclasses.CGLabel;
import de.drabedex.physik.fips.cgclasses.CGPanel;
import de.drabedex.physik.fips.cgclasses.CGTime;
import de.drabedex.physik.fips.cgclasses.MultiStateButton;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import jclass.bwt.JCActionEvent;
import jclass.bwt.JCActionListener;
import jclass.bwt.JCAdjustmentEvent;
import jclass.bwt.JCAdjustmentListener;
import jclass.bwt.JCArrowButton;
import jclass.bwt.JCSlider;

public class Zenrorix extends Applet
{
/**
 @version 1.11
 */
    final String version="1.11";
    String osname=System.getProperty( "os.name" );
    /**
     * Any os.name other than the three listed Windows names, including other Windows versions,
     * counts as Unix. This flag picks the resource bundle and the default voltage control.
     */
    boolean isUnix=!osname.equalsIgnoreCase( "windows 95" ) &&
                    !osname.equalsIgnoreCase( "windows 98" ) &&
                    !osname.equalsIgnoreCase( "windows nt" );
    ResourceBundle res;
    /**
     * Both flags are read in init and forwarded to the canvas in jbInit.
     */
    boolean doublebuffer,giveIt;
    private boolean isRunning=false;
    private boolean sliderTypeJC;
    /**
     * Voltage magnitude in volts, kept between 0 and 500 by the slider range and by the
     * arrow-button guards.
     */
    private double uc=0.0;
    /**
     * Sign factor of -1 or +1, flipped by the polarity button; it starts negative.
     */
    private double polaritaet=-1;
    /**
     * Supply switch; while it is false, outU sends zero volts whatever uc holds.
     */
    private boolean netz=true;
    private int triggerung=0; // 0 keine, 1 spannung aus, 2 umpolen
    /**
     * Trigger count shown in label4; it wraps to 0 on reaching 1000.
     */
    private int cntTrigger=0;
    /**
     * Holds -1 while no timer runs, otherwise the number of the canvas timer that is counting;
     * polarity triggering toggles it between 0 and 1.
     */
    private int timerRunning=-1;
    /**
     * Set only by main; it makes the parameter lookups read system properties instead of applet
     * parameters.
     */
    boolean isStandalone=false;

    //Get a parameter value
    public String getParameter( String key,String def )
    {return isStandalone?System.getProperty( key,def ):(getParameter( key )!=null?getParameter( key ):def);}
    // Parameter lookup without a default value
    public String myGetParameter( String key )
    {return isStandalone?System.getProperty( key ):getParameter( key );}

    //Construct the applet
    public Zenrorix()
    {}
    //Initialize the applet
    public void init()
    {
        // Each parameter is read in its own try block, so a failure in one leaves that field at
        // its default and the others still load.
        try { doublebuffer=Boolean.valueOf( getParameter( "doublebuffer","true" ) ).booleanValue(); }
        catch( Exception e ) { e.printStackTrace(); }
        try { giveIt=Boolean.valueOf( getParameter( "giveIt","false" ) ).booleanValue(); }
        catch( Exception e ) { e.printStackTrace(); }
        try {
            String param;
            // An explicit sliderTypeJC wins. Otherwise, on Unix-like systems param is null,
            // Boolean.valueOf yields false and the AWT scrollbar is chosen, while Windows systems
            // get the JC slider.
            if( (param=myGetParameter( "sliderTypeJC" ))!=null )
                sliderTypeJC=Boolean.valueOf( param ).booleanValue();
            else if( isUnix ) { System.out.println( "scrollbar forced" ); sliderTypeJC=Boolean.valueOf( param ).booleanValue(); }
            else sliderTypeJC=true;
        }
        catch( Exception e ) { e.printStackTrace(); }
        // jbInit runs last because it reads doublebuffer, giveIt and sliderTypeJC.
        try {jbInit();} catch( Exception e ) { e.printStackTrace(); }
    }
    //Component initialization
    ZenrorixCanvas canvas=new ZenrorixCanvas( new Dimension( 300,300 ) );
    /**
     * Multi-state buttons show the label and colours of their current state index, as configured
     * in jbInit.
     */
    MultiStateButton button1=new MultiStateButton();
    Button button2=new Button();
    Button button3=new Button();
    MultiStateButton button4=new MultiStateButton();
    MultiStateButton button5=new MultiStateButton();
    Button button6=new Button();
    JCSlider jCSlider1=new JCSlider();
    JCArrowButton jCArrowButton1=new JCArrowButton();
    JCArrowButton jCArrowButton2=new JCArrowButton();
    CGLabel label1=new CGLabel(),label2=new CGLabel(),label3=new CGLabel(),label4=new CGLabel();
    CGPanel panel1=new CGPanel();
    CGPanel panel2=new CGPanel();
    Panel panel3=new Panel();
    CGPanel panel4=new CGPanel();
    Panel panel5=new Panel();
    CGPanel panel6=new CGPanel();
    CGPanel panel7=new CGPanel();
    CGPanel panel8=new CGPanel();
    CGPanel panel9=new CGPanel();
    CGPanel panel10=new CGPanel(); // Timer-Stopp spacer
    CGPanel panel11=new CGPanel(); // Timer -spacer
    CGPanel panel12=new CGPanel(); // triggerung
    CGPanel panel13=new CGPanel(); // Pumpe
    Panel panel14=new Panel(); // Slider
    CheckboxGroup checkboxGroup1=new CheckboxGroup();
    Checkbox checkbox1=new Checkbox();
    Checkbox checkbox2=new Checkbox();
    Checkbox checkbox3=new Checkbox();
    Scrollbar scrollbar1=new Scrollbar();
    private void jbInit() throws Exception
    {
        // The bundle supplies the counter and polarity texts, and Unix-like systems load a
        // separate variant.
        if( isUnix )res=ResourceBundle.getBundle( "zenrorix.ResOU" );
        else res=ResourceBundle.getBundle( "zenrorix.Res" );
        setLayout( new FlowLayout() );
        setForeground( Color.yellow );
        setBackground( Color.gray );
        setSize( new Dimension( 650,500 ) );
        // label1 and label2 are handed to the canvas as its two output fields.
        canvas.setDoublebuffer( doublebuffer );
        canvas.setBackground( Color.black );
        canvas.setGiveIt( giveIt );
        canvas.setOut1( label1 );
        canvas.setOut2( label2 );
        button1.background( 0,Color.red );
        button1.background( 1,Color.green );
        button1.foreground( 0,Color.black );
        button1.foreground( 1,Color.black );
        button1.label( 0,"Stoppen" );
        button1.label( 1,"Starten" );
        button5.label( 0,"Start" );
        button5.background( 0,Color.cyan );
        button5.foreground( 0,Color.black );
        button5.label( 1,"Stopp" );
        button5.background( 1,Color.blue );
        button5.foreground( 1,Color.yellow );
        button4.background( 0,Color.orange.darker() );
        button4.foreground( 0,Color.yellow );
        button4.label( 0,"an" );
        button4.background( 1,Color.orange );
        button4.foreground( 1,Color.black );
        button4.label( 1,"aus" );
        button4.setState( 1 );
        button6.setForeground( Color.black );
        button6.setBackground( Color.orange );
        button6.setLabel( "Reset" );
        // label1 starts with the formatted text of a zero CGTime.
        CGTime t=new CGTime( 0L );
        label1.setText( t.retString( false,true,true,2 ) );
        label1.setForeground( Color.cyan );
        label1.setBackground( Color.black );
        label1.setFont( new Font( "Helvetica",Font.BOLD,16 ) );
        label1.setPreferredSize( 100,22 );
        label2.setForeground( Color.cyan );
        label2.setBackground( Color.black );
        label2.setFont( new Font( "Helvetica",Font.BOLD,16 ) );
        label2.setPreferredSize( 100,22 );
        label3.setForeground( Color.red );
        label3.setBackground( Color.black );
        label3.setFont( new Font( "Helvetica",Font.BOLD,16 ) );
        label3.setText( "U = 0V" );
        label3.setPreferredSize( 100,22 );
        label4.setForeground( Color.cyan.darker() );
        label4.setBackground( Color.black );
        label4.setFont( new Font( "Dialog",Font.BOLD,16 ) );
        label4.setText( res.getString( "Zähler:_0" ) );
        label4.setPreferredSize( 100,22 );
        checkbox1.setLabel( "keine" );
        checkbox1.setCheckboxGroup( checkboxGroup1 );
        checkbox2.setLabel( "Spannung aus" );
        checkbox2.setCheckboxGroup( checkboxGroup1 );
        checkbox3.setLabel( "Umpolen" );
        checkbox3.setCheckboxGroup( checkboxGroup1 );
        button2.setForeground( Color.black );
        button2.setFont( new Font("Dialog",Font.BOLD,16) );
        button2.setBackground( Color.orange );
        button2.setLabel( "Pumpe" );
        button3.setForeground( Color.black );
        button3.setBackground( Color.orange );
        button3.setLabel( res.getString( "Polarität" ) );
        jCSlider1.setMaximumLabelString( "500V" );
        jCSlider1.setMinimumLabelString( "0V" );
        jCSlider1.setForeground( Color.yellow );
        jCSlider1.setMaximum( 500 );
        jCSlider1.setNumTicks( 50 );
        jCSlider1.setPreferredSize( 450,50 );
        scrollbar1.setOrientation( Scrollbar.HORIZONTAL );
        // With the AWT default visible amount of 10, a maximum of 510 lets the value reach 500,
        // which matches the JC slider range.
        scrollbar1.setMaximum( 510 );
        jCArrowButton1.setOrientation( 0 );
        jCArrowButton2.setOrientation( 2 );
        panel1.setLayout( new BorderLayout() ); // canvas
        panel2.setLayout( new BorderLayout() ); // Tätigkeit
        panel3.setLayout( new FlowLayout() );
        panel4.setLayout( new BorderLayout() ); // Spannung ein/aus
        panel5.setLayout( new VerticalFlowLayout() );
        panel6.setForeground( Color.yellow );
        panel6.setTitle( "Spannungswahl" );
        panel6.setLayout( new VerticalFlowLayout() );
        panel7.setLayout( new VerticalFlowLayout() );
        panel7.setTitle( "Spannung Uc" );
        panel8.setForeground( Color.yellow );
        panel8.setTitle( "Applet" );
        panel8.setLayout( new FlowLayout() );
        panel9.setLayout( new BorderLayout() );
        panel10.setLayout( new BorderLayout() );
        panel11.setLayout( new VerticalFlowLayout() );
        panel11.setForeground( Color.yellow );
        panel11.setTitle( "Timer" );
        panel12.setTitle( "Triggerung" );
        panel12.setLayout( new VerticalFlowLayout() );
        panel12.setPreferredSize( 140,140 );
        panel13.setLayout( new FlowLayout() );
        panel14.setLayout( new FlowLayout() );
        panel14.setBounds( new Rectangle( -1,28,73,31 ) );
        // Only one voltage control is put into the layout. The arrow buttons sit inside the JC
        // slider (via panel14), so they only appear when the JC slider is chosen.
        if( sliderTypeJC ) { panel6.setPreferredSize(460,80);panel6.add(jCSlider1,null); }
        else { panel6.setPreferredSize(460,50); panel6.add(scrollbar1,null); }
        // Every control forwards its event to a matching handler method below.
        checkbox1.addItemListener( new java.awt.event.ItemListener()
        {
                public void itemStateChanged( ItemEvent e ) {checkbox1_itemStateChanged( e );}
        } );
        button1.addActionListener( new java.awt.event.ActionListener()
        {public void actionPerformed( ActionEvent e ) {button1_actionPerformed( e );}} );
        scrollbar1.addAdjustmentListener( new java.awt.event.AdjustmentListener()
        {
                public void adjustmentValueChanged( AdjustmentEvent e ) {scrollbar1_adjustmentValueChanged( e );}
        } );
        checkbox3.addItemListener( new java.awt.event.ItemListener()
        {
                public void itemStateChanged( ItemEvent e ) {checkbox3_itemStateChanged( e );}
        } );
        checkbox2.addItemListener( new java.awt.event.ItemListener()
        {
                public void itemStateChanged( ItemEvent e ) {checkbox2_itemStateChanged( e );}
        } );
        button5.addActionListener( new java.awt.event.ActionListener()
        {public void actionPerformed( ActionEvent e ) {button5_actionPerformed( e );}} );
        button6.addActionListener( new java.awt.event.ActionListener()
        {public void actionPerformed( ActionEvent e ) {button6_actionPerformed( e );}} );
        jCArrowButton1.addActionListener( new jclass.bwt.JCActionListener()
        {public void actionPerformed( JCActionEvent e ) {jCArrowButton1_actionPerformed( e );}} );
        jCArrowButton2.addActionListener( new jclass.bwt.JCActionListener()
        {public void actionPerformed( JCActionEvent e ) {jCArrowButton2_actionPerformed( e );}} );
        button4.addActionListener( new java.awt.event.ActionListener()
        {public void actionPerformed( ActionEvent e ) {button4_actionPerformed( e );}} );
        button3.addActionListener( new java.awt.event.ActionListener()
        {public void actionPerformed( ActionEvent e ) {button3_actionPerformed( e );}} );
        jCSlider1.addAdjustmentListener( new JCAdjustmentListener()
        {
                public void adjustmentValueChanged( JCAdjustmentEvent e ) {jCSlider1_adjustmentValueChanged( e );}
        } );
        button2.addActionListener( new java.awt.event.ActionListener()
        {public void actionPerformed( ActionEvent e ) {button2_actionPerformed( e );}} );
        panel1.add( canvas,BorderLayout.CENTER );
        panel2.add( label2,BorderLayout.CENTER );
        panel3.add( panel11,null );
        panel4.add( label3,BorderLayout.CENTER );
        panel5.add( panel8,null );
        panel5.add( panel13,null );
        panel7.add( button3,null );
        panel7.add( button4,null );
        panel7.add( panel4,null );
        panel8.add( button1,null );
        panel9.add( label4,BorderLayout.CENTER );
        panel10.add( label1,BorderLayout.CENTER );
        panel11.add( panel10,null );
        panel11.add( panel2,null );
        panel11.add( button5,null );
        panel11.add( button6,null );
        panel11.add( panel12,null );
        panel12.add( checkbox1,null );
        panel12.add( checkbox2,null );
        panel12.add( checkbox3,null );
        panel12.add( panel9,null );
        panel13.add( button2,null );
        jCSlider1.add( panel14,null );
        panel14.add( jCArrowButton1,null );
        panel14.add( jCArrowButton2,null );
        // Under FlowLayout the top-level blocks appear in this order: canvas, timer block, applet
        // and pump controls, polarity and supply, voltage selection.
        add( panel1,null );
        add( panel3,null );
        add( panel5,null );
        add( panel7,null );
        add( panel6,null );
        // A programmatic setState fires no ItemEvent, so triggerung keeps its initial 0 without a
        // reset. outU then sets the arrow buttons and label3 for uc=0.
        checkbox1.setState( true );
        outU();
        System.out.println( "OS: "+System.getProperty( "os.name" ) );
    }
    //Draw the version note in the lower right corner
    public void paint( Graphics g )
    {
        // Right-aligns the version note 6 pixels from the right and bottom edges; a 40-pixel-wide
        // string in a 650-pixel-wide applet starts at x=604.
        g.setFont( new Font("helvetica",Font.PLAIN,9) );
        String s="V "+version+" ©AB";
        FontMetrics fm=getFontMetrics( g.getFont() );
        int dx=fm.stringWidth( s );
        g.drawString( s,getSize().width-dx-6,getSize().height-6 );
    }
    /**
     * Skips the default background clear and only paints.
     */
    public void update( Graphics g )
    {
        paint( g );
    }
    /**
     * Ties the canvas animation to the applet lifecycle and keeps isRunning in step for the
     * button1 toggle.
     */
    public void start()
    {canvas.start();isRunning=true;}
    public void stop()
    {canvas.stop();isRunning=false;}

    // Destroy the applet
    public void destroy() {}

    //Main method
    public static void main( String[] args )
    {
        Zenrorix applet=new Zenrorix();
        // With the standalone flag set, parameters come from system properties, so
        // -Ddoublebuffer=false changes behaviour.
        applet.isStandalone=true;
        Frame frame=new Frame();
        frame.setTitle( "Zenrorix-Versuch" );
        frame.add( applet,"Center" );
        frame.addWindowListener( new WindowAdapter()
        {
                public void windowClosing( WindowEvent e ) {System.exit( 0 );}
        } );
        applet.init();
        applet.start();
        frame.setSize( 640,480 );
        Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame; on a 1280x1024 screen a 640x480 frame lands at (320, 272).
        frame.setLocation( (d.width-frame.getSize().width)/2,(d.height-frame.getSize().height)/2 );
        frame.setVisible( true );
    }

    public void cntTriggerSet()
    {
        // Prefixes the count with the localized counter text from the bundle.
        label4.setText( res.getString( "Zähler:" )+cntTrigger );
    }

    public void cntTriggerInc()
    {
        // Increments first and then wraps: 999 becomes 1000 and is reset to 0, so the display runs
        // from 0 to 999.
        if( ++cntTrigger>=1000 ) cntTrigger=0;
        cntTriggerSet();
    }

    public void timerReset()
    {
        // Resets the canvas timers and the counter, clears label2 and restores both timer labels
        // to full cyan.
        canvas.timerReset();
        cntTrigger=0;
        cntTriggerSet();
        label2.setText( "" );
        label2.setForeground( Color.cyan );
        label1.setForeground( Color.cyan );
    }

    private void timerStart()
    {
        // Records which canvas timer is about to run before starting it, so the polarity handler
        // knows which one to switch away from.
        timerRunning=canvas.getTimerNr();
        button5.setState( 1 );
        canvas.timerStart();
    }

    private void timerStop()
    {
        // -1 marks that no timer is running, which the trigger handlers test before starting one.
        timerRunning=-1;
        button5.setState( 0 );
        canvas.timerStop();
    }

    private void outU()
    {
        // The arrow buttons are disabled at the ends of the 0–500 range.
        jCArrowButton1.setEnabled( uc>0 );
        jCArrowButton2.setEnabled( uc<500 );
        // For example, uc=200, polaritaet=-1 and netz on give u=-200, the label "- 200V" and the
        // canvas value -2E14. With netz off the label is " 0V" with an empty sign.
        double u=polaritaet*uc;
        if( !netz ) u=0;
        String sign=u>0?"+":"-";
        if( u==0 ) sign="";
        label3.setText( sign+" "+(int)Math.abs( u )+"V" );
        canvas.setUc( u*1E12 );
    }

    void button1_actionPerformed( ActionEvent e )
    {
        // Toggles the canvas animation and keeps isRunning in step with it.
        if( isRunning ) { isRunning=false; canvas.stop(); }
        else { isRunning=true; canvas.start(); }
    }

    void button2_actionPerformed( ActionEvent e )
    {
        canvas.pumpe();
    }

    void jCSlider1_adjustmentValueChanged( JCAdjustmentEvent e )
    {
        // The slider value is whole volts, so uc always holds an integer from this path.
        uc=jCSlider1.getValue();
        outU();
    }

    void button3_actionPerformed( ActionEvent e )
    {
        // In mode 2 each polarity reversal counts as a trigger. The first one starts the current
        // canvas timer, and later ones swap between timers 0 and 1, dimming label1 when switching
        // to 1 and label2 when switching back. The polarity itself flips in every mode.
        if( timerRunning==-1 && triggerung==2 )
        {
            cntTriggerInc();
            timerStart();
        }
        else if( timerRunning>=0 && triggerung==2 )
        {
            switch( timerRunning )
            {
            case 0: timerRunning=1;label1.setForeground( Color.cyan.darker() );label2.setForeground( Color.cyan );
                break;
            case 1: timerRunning=0;label2.setForeground( Color.cyan.darker() );label1.setForeground( Color.cyan );
                break;
            }
            cntTriggerInc();
            canvas.setTimerNr( timerRunning );
        }
        polaritaet=-polaritaet;
        // Red marks negative polarity and green marks positive.
        label3.setForeground( polaritaet<0?Color.red:Color.green );
        outU();
    }

    void button4_actionPerformed( ActionEvent e )
    {
        // Flips the supply switch; outU then shows 0V or the signed voltage again.
        if( netz ) { netz=false; }
        else { netz=true; }
        outU();
        // In mode 1, switching the supply off starts the timer and counts one trigger, but only
        // while no timer is running.
        if( !netz && triggerung==1 && timerRunning==-1 )
        {
            cntTriggerInc();
            timerStart();
        }
    }

    void button5_actionPerformed( ActionEvent e )
    {
        // Manual start and stop work in every trigger mode.
        if( timerRunning>=0 ) timerStop();
        else timerStart();
    }

    void button6_actionPerformed( ActionEvent e )
    {
        timerReset();
    }

    void checkbox1_itemStateChanged( ItemEvent e )
    {
        // Choosing a trigger mode first resets and stops the timers, so each mode starts from a
        // zero count.
        timerReset();
        timerStop();
        triggerung=0;
        // label4 is dimmed in mode 0 because nothing is counted there.
        label4.setForeground( Color.cyan.darker() );
    }

    void checkbox2_itemStateChanged( ItemEvent e )
    {
        timerReset();
        timerStop();
        triggerung=1;
        label4.setForeground( Color.cyan );
    }

    void checkbox3_itemStateChanged( ItemEvent e )
    {
        timerReset();
        timerStop();
        triggerung=2;
        label4.setForeground( Color.cyan );
    }

    void scrollbar1_adjustmentValueChanged( AdjustmentEvent e )
    {
        // The AWT scrollbar path feeds the same uc and outU as the slider.
        uc=scrollbar1.getValue();
        outU();
    }

    void jCArrowButton1_actionPerformed( JCActionEvent e )
    {
        // Steps the voltage down by one volt and moves the slider to match before refreshing the
        // output.
        if( uc>0 ) { uc--; jCSlider1.setValue( (int)uc ); outU(); }
    }

    void jCArrowButton2_actionPerformed( JCActionEvent e )
    {
        // Steps the voltage up by one volt, stopping at 500, and keeps the slider in sync.
        if( uc<500 ) { uc++; jCSlider1.setValue( (int)uc ); outU(); }
    }

    //Applet information
    public String getAppletInfo()
    {
        return "Applet-Information";
    }
    //Parameter info
    public String[][] getParameterInfo()
    {
        // Lists the two documented parameters for applet hosts as name, type and description.
        String[][] pinfo={ { "doublebuffer","boolean","doublebuffer an/aus" }, { "sliderTypeJC","boolean","JCSlider oder scrollbar" } };
        return pinfo;
    }
}
