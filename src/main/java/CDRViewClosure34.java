    class CDRViewClosure34 implements Runnable {
        CDRViewClosure34() {
        }

        public void run() {
            new CDRView().setVisible(true);
        }
    }
