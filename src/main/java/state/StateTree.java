package state;

import java.awt.Color;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * State tree viewer: shows the negotiation events that connections send to UDP port 2010, one node
 * per event under the goal or step it belongs to.
 */
public class StateTree extends JFrame {
  public static final int PORT = 2010;

  /** Group names, indexed by the goal or step constants of StateTreeConstants (0 to 9). */
  private static final String[] GROUPS = {"Confidentiality", "Accountability (sign)", "Accountability (accept)",
    "Anonymity", "Integrity", "Security goals", "Reset conflicts", "Configuration before negotiation",
    "Configuration after negotiation", "Negotiation"};

  DefaultMutableTreeNode root = node(StateTreeConstants.INFOICON, StateTreeConstants.LOWIMPORTANT, "Negotiation events");
  private DefaultMutableTreeNode[] groups = new DefaultMutableTreeNode[GROUPS.length];
  private DefaultTreeModel model = new DefaultTreeModel(root);
  private JTree tree = new JTree(model);

  public StateTree() {
    super("State tree");
    tree.setCellRenderer(new StateTreeCellRenderer());
    getContentPane().add(new JScrollPane(tree));
    setSize(500, 600);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
  }

  private static DefaultMutableTreeNode node(int icon, byte importance, String text) {
    Color color = importance == StateTreeConstants.VERYIMPORTANT ? Color.red
      : importance == StateTreeConstants.IMPORTANT ? Color.black : Color.gray;
    return new DefaultMutableTreeNode(new TreeData(icon, importance, color, text));
  }

  /**
   * Adds one event as DALBELIAConnection and DALBELIANegotiate write it: goal or step, message
   * code, importance, length of the first text, then the first text and the message.
   */
  void add(byte[] data, int length) {
    int group = data[0] >= 0 && data[0] < GROUPS.length ? data[0] : StateTreeConstants.NOTHING;
    int icon = data[1] == StateTreeConstants.CONFLICT ? StateTreeConstants.CONFLICTICON
      : data[1] == StateTreeConstants.DEBUG ? StateTreeConstants.DEBUGICON
      : data[1] == StateTreeConstants.USER ? StateTreeConstants.ATTENTIONICON : StateTreeConstants.INFOICON;
    String first = new String(data, 4, data[3]);
    String message = new String(data, 4 + data[3], length - 4 - data[3]);
    if (groups[group] == null) {
      groups[group] = node(StateTreeConstants.GRAYICON, StateTreeConstants.LOWIMPORTANT, GROUPS[group]);
      model.insertNodeInto(groups[group], root, root.getChildCount());
    }
    String text = first.equals("Test") || first.equals("") ? message : first + ": " + message;
    model.insertNodeInto(node(icon, data[2], text), groups[group], groups[group].getChildCount());
    tree.expandPath(new TreePath(groups[group].getPath()));
  }

  /** Receives the events on UDP 2010 until the program ends. */
  void listen() throws Exception {
    DatagramSocket socket = new DatagramSocket(PORT);
    while (true) {
      DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
      socket.receive(packet);
      SwingUtilities.invokeLater(() -> add(packet.getData(), packet.getLength()));
    }
  }

  public static void main(String[] args) throws Exception {
    StateTree viewer = new StateTree();
    viewer.setVisible(true);
    viewer.listen();
  }
}
