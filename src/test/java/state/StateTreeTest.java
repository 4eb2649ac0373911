/*
 * Runs the state tree viewer's listen on a daemon thread and has an anonymous DALBELIAConnection
 * send one conflict event. It then waits for the viewer's root to gain a child and checks that
 * node's group, its full text with the application name, its importance and its red colour.
 */
package state;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import dalbelia.DALBELIAConnection;

public class StateTreeTest {

  @Test
  public void conflictSentByAConnectionBecomesANodeWithItsTextWhole() throws Exception {
    StateTree viewer = new StateTree();
    Thread listener = new Thread(() -> {
      try {
        viewer.listen();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    listener.setDaemon(true);
    listener.start();
    // Gives listen time to get ready before anything is sent, since there is no readiness signal.
    Thread.sleep(500);
    new DALBELIAConnection() {
      {
        applicationName = "Client";
        write2Tree(StateTreeConstants.SZ, StateTreeConstants.CONFLICT, StateTreeConstants.VERYIMPORTANT,
                   "Confidentality", "Conflict regarding Confidentiality! Integrity: don\u00b4t care");
      }
    };
    // Polls up to 50 times every 100 ms, about 5 s in all, for the first node.
    for (int wait = 0; wait < 50 && viewer.root.getChildCount() == 0; wait++) Thread.sleep(100);
    // An empty task on the event thread returns only after the tasks queued before it, so tree
    // updates posted there are finished before the nodes are read.
    SwingUtilities.invokeAndWait(() -> { });

    DefaultMutableTreeNode group = (DefaultMutableTreeNode) viewer.root.getChildAt(0);
    assertEquals("Security goals", group.toString());
    TreeData event = (TreeData) ((DefaultMutableTreeNode) group.getChildAt(0)).getUserObject();
    // The text, including the accent character, must arrive whole and be prefixed with the goal
    // and the sender's applicationName.
    assertEquals("Confidentality: Client: Conflict regarding Confidentiality! Integrity: don\u00b4t care",
                 event.toString());
    assertEquals(StateTreeConstants.VERYIMPORTANT, event.getImportance());
    assertEquals(java.awt.Color.red, event.getColor());
  }
}
