import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

    class CDRViewClosure29 extends AbstractAction {
        final CDRView cdrView;

        CDRViewClosure29(CDRView view, String name) {
            super(name);
            cdrView = view;
            putValue("ShortDescription", "Prev");
            putValue("LongDescription", "Previsious records ");
            putValue("MnemonicKey", new Integer(KeyEvent.VK_E));
            putValue("SmallIcon", CDRView.access$100(this.cdrView).get("go-up.png"));
        }

        public void actionPerformed(ActionEvent e) {
            CDRView.access$3400(this.cdrView);
        }
    }
