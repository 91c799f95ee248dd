import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

    class CDRViewClosure27 extends AbstractAction {
        final CDRView cdrView;

        CDRViewClosure27(CDRView view, String name) {
            super(name);
            cdrView = view;
            putValue("ShortDescription", "Deselect all");
            putValue("LongDescription", "Deselect all");
        }

        public void actionPerformed(ActionEvent e) {
            if (CDRView.access$1800(this.cdrView).isEnabled()) {
                CDRView.access$3100(this.cdrView);
            } else {
                CDRView.access$3200(this.cdrView);
            }
        }
    }
