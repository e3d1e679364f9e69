/*
 * Hands every mouse click on an edit-panel button to the frame's edit panel through editClicked,
 * passing the event unchanged; the other four mouse callbacks do nothing.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/*
 * 編集パネルのボタンのリスナー
 */
public class EditListener implements MouseListener {

    /**
     * Fixed at construction; each click reads frame.ePanel at that moment, so the edit panel must
     * exist before the first click.
     */
    private MainFrame frame;		//MainFrameへの参照

    //コンストラクタ
    EditListener(MainFrame f){
    	frame = f;
    }

	@Override
	public void mouseClicked(MouseEvent e) {
		//編集パネルにお任せ
		frame.ePanel.editClicked(e);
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
