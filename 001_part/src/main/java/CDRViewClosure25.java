import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

    class CDRViewClosure25 extends AbstractAction {
        final CDRView cdrView;

        CDRViewClosure25(CDRView view, String name) {
            super(name);
            cdrView = view;
            putValue("ShortDescription", "View as text");
            putValue("LongDescription", "View records as text");
            putValue("SmallIcon", CDRView.access$100(this.cdrView).get("view-astext.png"));
        }

        public void actionPerformed(ActionEvent e) {
            if (CDRView.access$1800(this.cdrView).isEnabled()) {
                CDRView.access$2700(this.cdrView);
            } else {
                CDRView.access$2800(this.cdrView);
            }
        }
    }
