/*
 * Switches the power by calling the main panel's breakerOnOff on each click; the event itself is
 * not passed on, and press, release, enter and exit are ignored.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/*
 * しゃ断器のリスナー
 */
public class SetListener implements MouseListener {

    /**
     * Read on every click, so mPanel must already be set on the frame when the breaker is first
     * clicked.
     */
    private MainFrame frame;		//MainFrameへの参照

    //コンストラクタ
    SetListener(MainFrame f){
    	frame = f;
    }

	@Override
	public void mouseClicked(MouseEvent e) {
		//電源のON/OFF
		frame.mPanel.breakerOnOff();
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
