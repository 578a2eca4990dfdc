/*
 * A frame that places, sizes and shows itself as soon as it is built and listens to its own window
 * events. Only activation has an effect, printing a line.
 */
package telbera.view.main;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

public class PyMOLDropDownJFrame extends JFrame implements WindowListener{
	private static final long serialVersionUID = 2140327961829500563L;
	
	public static final int DROP_DOWN_DURATION_IN_MILLISECONDS = 3000;
	
    public PyMOLDropDownJFrame(int xStart, int yStart, int xSize, int ySize) {  
    	// Registered before setVisible so the first activation event already reaches this
    	// listener.
    	this.addWindowListener(this);
		this.setLocation(xStart, yStart);
		this.setSize(xSize, ySize);
		this.setVisible(true);
    }
    
    public void displayDropDownAnimation(){
    }    
    
    // Busy-waits until one millisecond has passed
    public void pauseForOneMillisecond(){
    	GregorianCalendar endTime = new GregorianCalendar();
    	// The deadline is one millisecond after now. The loop spins on the calling thread until
    	// the clock reaches it, so on the event thread it also stalls painting.
    	endTime.setTimeInMillis(Calendar.getInstance().getTimeInMillis()+1);
    	while (endTime.getTimeInMillis()>Calendar.getInstance().getTimeInMillis()){
    	}
    }

	public void windowActivated(WindowEvent arg0) {
		if (arg0.getSource()==this){
			System.out.println("ACTIVATED");
		}
	}

	public void windowClosed(WindowEvent arg0) {
		
	}

	public void windowClosing(WindowEvent arg0) {
		
	}

	public void windowDeactivated(WindowEvent arg0) {
		
	}

	public void windowDeiconified(WindowEvent arg0) {
		
	}

	public void windowIconified(WindowEvent arg0) {
		
	}

	public void windowOpened(WindowEvent arg0) {
		
	}
}
