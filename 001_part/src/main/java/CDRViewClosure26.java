import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

    class CDRViewClosure26 extends AbstractAction {
        final CDRView cdrView;

        CDRViewClosure26(CDRView view, String name) {
            super(name);
            cdrView = view;
            putValue("ShortDescription", "Select all");
            putValue("LongDescription", "Select all");
            putValue("SmallIcon", CDRView.access$100(this.cdrView).get("edit-selectall.png"));
        }

        public void actionPerformed(ActionEvent e) {
            if (CDRView.access$1800(this.cdrView).isEnabled()) {
                CDRView.access$2900(this.cdrView);
            } else {
                CDRView.access$3000(this.cdrView);
            }
        }
    }
