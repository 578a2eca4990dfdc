package telbera;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Starts the real program without arguments and finds its frames and controls for the window tests.
 */
public final class WindowTestSupport {

    /** A protein alignment of four sequences in FASTA. */
    public static final String FASTA = ">alpha\nACDEFG\n>beta\nACDEFH\n>gamma\nACD-FG\n>delta\nWCDEYG\n";

    static {
        // MouseEvent is loaded before any window is shown: loaded first on the event thread while
        // the toolkit's thread handles the pointer entering a window, the two threads wait on
        // each other.
        MouseEvent.getMouseModifiersText(0);
    }

    public static File writeAlignment(String text) throws IOException {
        // Deleted when the JVM exits. getBytes uses the default charset, which is enough for the
        // ASCII alignments used here.
        File file = File.createTempFile("alignment", ".fasta");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** Closes earlier windows, starts the program and loads the file through the main window. */
    public static void startAndLoad(final File alignment) throws Exception {
        // One block on the event thread, so the frames are created and found before other events
        // interleave.
        onEdt(new Runnable() {
            public void run() {
                // Frame.getFrames still lists disposed frames. frame() takes the last match, so it
                // relies on the newly started window being listed last.
                for (Frame frame : Frame.getFrames()) {
                    frame.dispose();
                }
                TelbeRa.main(new String[0]);
                Frame main = frame(telbera.view.main.MainJFrame.class);
                find(main, javax.swing.JTextField.class, 0).setText(alignment.getPath());
                // Enabled first, since doClick fires no action on a disabled button.
                button(main, "Load").setEnabled(true);
                button(main, "Load").doClick();
            }
        });
    }

    public static void onEdt(Runnable runnable) throws Exception {
        // Blocks until the runnable finishes. invokeAndWait throws if called on the event thread
        // itself.
        SwingUtilities.invokeAndWait(runnable);
    }

    /** The newest frame of the class. */
    public static <T extends Frame> T frame(Class<T> type) {
        T found = null;
        for (Frame frame : Frame.getFrames()) {
            if (type.isInstance(frame)) {
                found = type.cast(frame);
            }
        }
        return found;
    }

    /** The index-th component of the type, depth first. */
    public static <T extends Component> T find(Container container, Class<T> type, int index) {
        List<T> found = all(container, type);
        // Returns null when there are fewer than index + 1 matches.
        return index < found.size() ? found.get(index) : null;
    }

    public static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(container, type, found);
        return found;
    }

    private static <T extends Component> void collect(Container container, Class<T> type, List<T> found) {
        // Depth first, with a parent before its children, which fixes the order that index counts
        // in.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                collect((Container) component, type, found);
            }
        }
    }

    /** Presses and releases the mouse on a table cell, as a user's click does. */
    public static void click(JTable table, int row, int column) {
        Rectangle cell = table.getCellRect(row, column, false);
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            // Dispatched straight to the table, skipping the event queue, so it is handled at
            // once. It uses time 0, button 1 held, and a point 1 pixel inside the cell.
            table.dispatchEvent(new MouseEvent(table, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                    cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1));
        }
    }

    /** The first button whose text is the given one. */
    public static AbstractButton button(Container container, String text) {
        for (AbstractButton button : all(container, AbstractButton.class)) {
            // A button with null text never matches, and the first match in depth-first order
            // wins.
            if (text.equals(button.getText())) {
                return button;
            }
        }
        return null;
    }
}
