/*
 * Routes clicks on a terminal to the main panel: a right click goes to termRightClicked to remove
 * a wire, and any other click goes to termClicked, each with the same event.
 */
package sim;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

/*
 * 端子クリック時のリスナー
 */
public class TermListener implements MouseListener {

    /**
     * Unlike the other listeners, this one gets its panel through setPanel, which has to be called
     * before the first terminal click.
     */
    private MainPanel panel;		//MainPanelへの参照

    //メインパネルセット
    public void setPanel(MainPanel p){
    	panel = p;
    }

	@Override
	public void mouseClicked(MouseEvent e) {
		//メインパネルにお任せ
		if(SwingUtilities.isRightMouseButton(e)){
			panel.termRightClicked(e);		//配線削除
		}else{
			panel.termClicked(e);			//結線・導通テスト・断線設定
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
