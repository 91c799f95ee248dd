import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

    class CDRViewClosure31 extends AbstractAction {
        final CDRView cdrView;

        CDRViewClosure31(CDRView view, String name) {
            super(name);
            cdrView = view;
            putValue("ShortDescription", "Go to First");
            putValue("LongDescription", "Go to First Record ");
            putValue("MnemonicKey", new Integer(KeyEvent.VK_1));
            putValue("SmallIcon", CDRView.access$100(this.cdrView).get("go-first.png"));
        }

        public void actionPerformed(ActionEvent e) {
            CDRView.access$3600(this.cdrView);
        }
    }
