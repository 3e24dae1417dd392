/*
 * Shows a borderless window holding the given component, with a glass pane that paints a "Loading"
 * caption and a bar growing from its right edge. A Swing timer ticks every 100 ms; each tick, or
 * an extra one from tick(), advances the shared bar position and repaints. The first tick fixes a
 * hide deadline two seconds later, which waitAndClose waits for before closeNow stops the timer
 * and disposes the window on the event thread.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A splash window that shows a "Loading" text with an animated bar.
 */
public class SplashWindow
    extends JWindow {
    private javax.swing.Timer timer;
    /**
     * Single listener shared by the timer and tick(), so both advance the same bar state.
     */
    private ActionListener tickListener;

    /**
     * time of the last tick
     */
    private long lastTick;
    /**
     * the time of the first tick
     */
    private long startTime = 0;
    /**
     * Zero until the first tick; then the start time plus 2000 ms.
     */
    private long hideDeadline = 0;
    /**
     * Bar length in units; painted as barScale times its whole part, in pixels.
     */
    private double barPosition = 0d;
    /**
     * Units added per tick; 0 freezes the bar, and toggleAnimation only recognises exactly 0 and
     * 1.5.
     */
    private double barSpeed = 1.5d;

    public SplashWindow(
        final JComponent comp,
        Frame frame,
        int splashScreenDelay,
        boolean visible,
        Color textColor

    ) {
        super(frame);

        // Size is taken before the window is packed and passed to the glass pane so the painted
        // layer matches the component.
        final Dimension size = comp.getPreferredSize();
        getContentPane().add(comp, BorderLayout.CENTER);
        buildPanel(size, textColor);

        // now do the layout
        pack();
        setBounds(Colors.getCenteredBounds(this));
        setVisible(visible);

        tickListener =
            new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                long current = System.currentTimeMillis();

                // ignore external timer ticks if we've had one of our own in
                // the last .1 second
                if ((external.equals(e.getActionCommand()))) {
                    long diff = current - lastTick;
                    if (diff < 100) {
                        return;
                    }
                }

                lastTick = current;

                if (startTime == 0) {
                    startTime = current;
                    hideDeadline = startTime + 2000;
                }

                // reset the bar at its right margin
                if (barPosition > 170) {
                    barPosition = 0;
                } else { // Advance the position of the bar
                    barPosition += barSpeed;
                }

                getContentPane().repaint();
            }
        };
        timer = new Timer(100, tickListener);
        timer.start();
    }

    /**
     * Synchronized because wait requires the monitor. Off the event thread it blocks until the
     * deadline when more than 100 ms remain; on the event thread, before the first tick (deadline
     * 0) or close to the deadline, it closes at once.
     */
    public synchronized void waitAndClose() {
        long currentTime = System.currentTimeMillis();
        if ((hideDeadline - currentTime) > 100) {
            try {
                if (!SwingUtilities.isEventDispatchThread()) {
                    wait(hideDeadline - currentTime);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        closeNow();
    }

    /**
     * constants for the different commands that can be passed to the splash
     * screen
     */
    final static int STOP_TIMER = 1;
    /**
     * Command codes accepted by handleCommand; any other value is ignored.
     */
    final static int TOGGLE_ANIMATION = 2;
    final static int CLOSE_NOW = 3;
    /**
     * Action command marking ticks that come from tick() rather than from the timer.
     */
    final static String external = "EXTERNAL";

    /**
     * Stops the timer first so no tick repaints during teardown; hiding and disposal are queued on
     * the event thread whatever thread calls this.
     */
    public void closeNow() {
        timer.stop();
        Runnable dispose = new Runnable() {
            public void run() {
                hide();
                dispose();
            }
        };
        SwingUtilities.invokeLater(dispose);
    }

    /**
     * Performs an "extra" tick of the animator when called on the event
     * dispatch thread.
     */
    public void tick() {
        // Calls from other threads are ignored, keeping every bar update on the event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            tickListener.actionPerformed(
                new ActionEvent(
                this, hashCode(), external));
        }
    }

    public void pauseAnimation() {
        barSpeed = 0d;
    }

    public void resumeAnimation() {
        barSpeed = 1.5d;
    }

    public void toggleAnimation() {
        if (barSpeed == 1.5d) {
            barSpeed = 0d;
        } else if (barSpeed == 0d) {
            barSpeed = 1.5d;
        }
    }

    public void stopTimer() {
        if (timer.isRunning()) {
            timer.stop();
        }
    }

    public void handleCommand(int command) {
        switch (command) {
            case TOGGLE_ANIMATION:
                toggleAnimation();
                break;
            case STOP_TIMER:
                stopTimer();
                break;
            case CLOSE_NOW:
                closeNow();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the glass pane with the text and the bar
     */
    private void buildPanel(final Dimension size,
        final Color textColor) {
        // glass pane draws the text and the bar
        final JPanel glassPane = new JPanel();
        glassPane.setOpaque(false);
        glassPane.setLayout(new BorderLayout());

        glassPane.add(
            new JComponent() {
                private FontMetrics fm;
                private int width;
                private int height;
                private int margin = 30;
                private int textX = 75;
                // Caption baseline position in pixels; the bar's bottom edge sits on the same
                // baseline and is barHeight pixels tall.
                private int textY = 340;
                private Font font;
                private String text = "Loading  ";
                private Color color;
                private int barScale = 2;
                private int barHeight = 10;

                {
                    setDoubleBuffered(true);
                    font = new Font("SanSerif", Font.BOLD, 14);
                    setOpaque(true);
                    this.width = size.width;
                    this.height = size.height;
                    this.color = textColor;
                }

                public void paintComponent(Graphics g) {
                    super.paintComponent(g);

                    g.setFont(font);
                    // The bar starts right after the caption's measured width; for example, a
                    // position of 30 gives a 60-pixel bar.
                    fm = g.getFontMetrics();
                    g.setColor(color);
                    g.drawString(text, textX, textY);
                    // draw the bar
                    g.fillRect(
                        textX + fm.stringWidth(text),
                        textY - barHeight,
                        barScale * (int) barPosition,
                        barHeight);
                }

                // Fixed to the component's preferred size so layout never stretches or shrinks the
                // painted layer.
                public Dimension getPreferredSize() {
                    return new Dimension(width, height);
                }

                public Dimension getMinimumSize() {
                    return getPreferredSize();
                }

                public Dimension getMaximumSize() {
                    return getPreferredSize();
                }
            },
            BorderLayout.CENTER);

        // A Swing glass pane is hidden by default, so it must be made visible for its painting to
        // appear over the content.
        setGlassPane(glassPane);
        getGlassPane().setVisible(true);
    }
}
