/*
 * Modal dialog that lets the user tick entries in a list of strings, with select-all, select-none,
 * OK and cancel buttons. The static choose method works on a copy of the caller's flags. The list
 * model, the renderer and the button listeners all receive the dialog and share its items, checked
 * and confirmed fields. Only when confirmed is set does choose copy the edited flags back.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public final class CheckListDialog extends JDialog {

    private static ResourceBundle bundle = ResourceBundle.getBundle("locale.Editor");

    private JButton okButton = new JButton(bundle.getString("glo_ok"));
    private JButton cancelButton = new JButton(bundle.getString("glo_cancel"));
    private JButton selectAllButton = new JButton(bundle.getString("glo_all"));
    private JButton selectNoneButton = new JButton(bundle.getString("glo_none"));

    private JPanel mainPanel = new JPanel(new BorderLayout());
    private JPanel buttonPanel = new JPanel(new FlowLayout());
    SelectableListModel listModel = new SelectableListModel(CheckListDialog.this);
    JList list = new JList(listModel);
    private JScrollPane scrollPane = new JScrollPane(list);

    String[] items;
    boolean[] checked;
    /**
     * Stays false unless something sets it before the dialog closes; choose reads it to decide
     * between keeping and discarding the edits.
     */
    boolean confirmed = false;


    private CheckListDialog(Frame owner, String title, String[] items, boolean[] checked) {
        super(owner, title, true);
        setLocationRelativeTo(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.items = items;
        this.checked = checked;

        cancelButton.addActionListener(new DisposeDialogListener(this));
        okButton.addActionListener(new AcceptAndCloseListener(this));
        selectAllButton.addActionListener(new SelectAllListener(this));
        selectNoneButton.addActionListener(new SelectNoneListener(this));

        buttonPanel.add(selectAllButton);
        buttonPanel.add(selectNoneButton);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        list.setCellRenderer(new CheckBoxRenderer(CheckListDialog.this));
        list.addMouseListener(listModel);

        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(scrollPane, BorderLayout.CENTER);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }

    public static boolean choose(Frame owner, String title, String[] items, boolean[] checked) {
        // Edits go to this copy, so a cancelled or closed dialog leaves the caller's array
        // untouched.
        boolean[] tmpChecked = new boolean[checked.length];
        System.arraycopy(checked, 0, tmpChecked, 0, checked.length);

        CheckListDialog dialog = new CheckListDialog(owner, title, items, tmpChecked);
        dialog.pack();
        // The dialog is modal, so this call blocks until it is closed.
        dialog.setVisible(true);

        if (!dialog.confirmed) {
            return false;
        }

        // Reached only after confirmation; the caller's array is overwritten in place, all
        // checked.length flags.
        System.arraycopy(tmpChecked, 0, checked, 0, checked.length);

        return true;
    }
}
