/*
 * Runs a command from settings through an Exporter on each action, looking both up until found and
 * returning silently when either is absent, the command is empty or the exporter is not ready.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ProcessAction extends ActionBase {

    private Exporter exporter;
    private String command;

    public void actionPerformed(ActionEvent e) {

        if (exporter == null)
            exporter = Exporter.getInstance(appContext);

        if (command == null)
            command = appContext.getSetting("ap29.1");

        if (exporter == null || !exporter.isReady()
                || command == null || "".equals(command))
            return;

        exporter.execute(command);
    }
}
