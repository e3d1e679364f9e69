/*
 * Forwards mouse actions on parts. With power off, a left-click in fail mode passes the part to
 * failSet. With power on, presses and releases on JButton sources go to the circuit. A circuit
 * exception shows an error dialog and its message. A StackOverflowError also switches the breaker
 * off. Releases made while Ctrl is held are queued and replayed when Ctrl is released.
 */
package sim;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PartsListener implements MouseListener, KeyListener{

    private MainFrame frame;			//MainFrameへの参照
    /**
     * Goes false while queued releases are replayed. The replayed events still report Ctrl down,
     * so without this they would be queued again.
     */
    private boolean Ctrl = true;
	private ArrayList<MouseEvent> BReleased = new ArrayList<MouseEvent>();

    PartsListener(MainFrame f){
    	frame = f;
    }

	@Override
	public void mouseClicked(MouseEvent e) {

		if(SwingUtilities.isRightMouseButton(e)){
			return;
		}

		//電源ＯＮ時の処理
		if(frame.mPanel.powerOn){
			return;
		}

		//故障モードでない場合
		if(!frame.ePanel.FAILMODE)
			return;

		JButton b = (JButton)e.getSource();
		Parts p = (Parts)b.getParent();

		//故障設定
		frame.mPanel.failSet(p);
	}

	@Override
	public void mousePressed(MouseEvent e) {

		if(SwingUtilities.isRightMouseButton(e)){
			return;
		}

		if(!frame.mPanel.powerOn)
			return;

		Class<? extends Object> c = e.getSource().getClass();
		String name = c.getName();

		// Only sources whose class name ends in JButton reach the circuit; other sources are
		// ignored.
		if(name.substring(name.length()-7).equals("JButton")){
			try{
				frame.circuit.mousePressed(e);
			}catch (Exception ex){
				JOptionPane.showMessageDialog(frame, "回路が間違っています。", "回路エラー",JOptionPane.ERROR_MESSAGE);
				frame.sPanel.setMessage(ex.getMessage());
			}catch (StackOverflowError err){
				// Besides turning the power off, a failed press also puts every button back to its
				// rest contact.
				JOptionPane.showMessageDialog(frame, "回路が間違っています。電源をオフします。", "回路エラー",JOptionPane.ERROR_MESSAGE);
				frame.sPanel.setMessage(err.getMessage());
				frame.mPanel.breakerOnOff();
				frame.circuit.partsList.resetButton();
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {

		// This check runs before the right-button and power tests, so any release with Ctrl down
		// is held back, including a right-button release.
		if(e.isControlDown() && Ctrl){
			BReleased.add(e);
			return;
		}

		if(SwingUtilities.isRightMouseButton(e)){
			return;
		}

		if(!frame.mPanel.powerOn)
			return;

		Class<? extends Object> c = e.getSource().getClass();
		String name = c.getName();
		if(name.substring(name.length()-7).equals("JButton")){
			try{
				frame.circuit.mouseReleased(e);
			}catch (Exception ex){
				JOptionPane.showMessageDialog(frame, "回路が間違っています。", "回路エラー",JOptionPane.ERROR_MESSAGE);
				frame.sPanel.setMessage(ex.getMessage());
			}catch (StackOverflowError err){
				JOptionPane.showMessageDialog(frame, "回路が間違っています。電源をオフします。", "回路エラー",JOptionPane.ERROR_MESSAGE);
				frame.sPanel.setMessage(err.getMessage());
				frame.mPanel.breakerOnOff();
			}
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
	public void keyPressed(KeyEvent e) {
		//未使用
	}

	@Override
	public void keyReleased(KeyEvent e) {

		int key = e.getKeyCode();

		if(key == KeyEvent.VK_CONTROL){
			// Each held release is replayed in the order it was queued and goes through every
			// normal check in mouseReleased. The queue is then cleared, and queuing resumes when
			// Ctrl is next held.
			Ctrl = false;	//コントロールキー解放処理

			//コントロールキー押下中に保留したマウスリリースを実行
			int n = BReleased.size();
			for(int i=0;i<n;i++){
				MouseEvent me = BReleased.get(i);
				mouseReleased(me);
			}
			BReleased.clear();

			Ctrl = true;
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		//未使用
	}
}
