/*
 * Handles clicks on the layout area and routes them by power state and mouse button to the main
 * panel.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/*
 * 配置設定時のリスナー
 */
public class LayoutListener implements MouseListener {

    private MainFrame frame;		//MainFrameへの参照

    //メインフレームセット
    public void setPanel(MainFrame f){
    	// Every handler reads frame, so this must run before the first event; MainFrame.init calls
    	// it before adding the listener.
    	frame = f;
    }

	@Override
	public void mouseClicked(MouseEvent e) {

		//電源ＯＮ時は注意表示のみ
        if(frame.mPanel.powerOn){

        	// While power is on, a warning is shown only for a JButton source whose grandparent's
        	// class name starts with javax.swing.JPanel. A non-button source or a class name
        	// shorter than 18 characters is caught and ignored.
        	try{
        		JButton b = (JButton)e.getSource();
        		String name = b.getParent().getParent().getClass().getName();
        		name = name.substring(0, 18);
        		if(name.equals("javax.swing.JPanel"))
        			JOptionPane.showMessageDialog(frame, "電源が入っています","注意",JOptionPane.WARNING_MESSAGE);
        	}catch(ClassCastException | StringIndexOutOfBoundsException ex){

        	}
        }else{
        	// When power is off, a right-click on any button except the one labelled Failure opens
        	// the part's menu through mouseRightClicked and stops. That button's parent must be a
        	// Parts. Every other click goes to panelClicked.
        	if(SwingUtilities.isRightMouseButton(e) && e.getSource() instanceof JButton){
	        	JButton b = (JButton)e.getSource();
	        	if(!b.getText().contentEquals("Failure")){
		        	frame.sPanel.setMessage("メニューから項目をクリックしてください。");
		        	Parts p = (Parts)b.getParent();
		        	frame.mPanel.mouseRightClicked(e, p.bodyType);
		        	return;
	        	}
        	}

        	//メインパネルにお任せ
        	frame.mPanel.panelClicked(e);
        }
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		//未使用
	}

	@Override
	public void mouseExited(MouseEvent e) {
		//未使用
	}

	@Override
	public void mousePressed(MouseEvent e) {
		//未使用
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		//未使用
	}
}
