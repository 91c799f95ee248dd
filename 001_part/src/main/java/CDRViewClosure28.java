import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

    class CDRViewClosure28 extends AbstractAction {
        final CDRView cdrView;

        CDRViewClosure28(CDRView view, String name) {
            super(name);
            cdrView = view;
            putValue("ShortDescription", "View records as TSV");
            putValue("LongDescription", "TSV");
            putValue("SmallIcon", CDRView.access$100(this.cdrView).get("view-astsv.png"));
        }

        public void actionPerformed(ActionEvent e) {
            if (!CDRView.access$1800(this.cdrView).isEnabled()) {
                CDRView.access$3300(this.cdrView);
            }
        }
    }
