/*
 * Starts the application and owns the shared panels, circuit and listeners. main sizes and centres
 * the frame, sets a dated title and calls init. init creates the circuit, then the main, edit and
 * message panels, wiring the listeners as it goes. setFrameTitle later swaps the file name in the
 * title.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;

public class MainFrame extends JFrame{

	//メンバ変数
	public MainPanel mPanel;		//メインパネル
	public EditPanel ePanel;		//編集パネル
	public MessagePanel sPanel;		//説明パネル
	public Circuit circuit;			//回路

	/**
	 * lLsnr and tLsnr exist from class loading, while the other listeners stay null until init
	 * assigns them.
	 */
	public static LayoutListener lLsnr = new LayoutListener();	//LayoutPanelリスナ
	public static PartsListener pLsnr;							//PartsPanelリスナ
	public static TermListener tLsnr = new TermListener();		//TermPanelリスナ
	public static SetListener sLsnr;							//SetMenuリスナ
	public static ItemListener iLsnr;							//ItemMenuリスナ
	public static TimerListener tmLsnr;							//Timerイベントリスナ
	public static EditListener eLsnr;							//EditPanelリスナ

	private static final int WINDOW_X = 600;
	private static final int WINDOW_Y = 600;

	//main
	public static void main(String[] args) {
		//メインウィンドウ作成
		MainFrame frame = new MainFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setPreferredSize(new Dimension(WINDOW_X,WINDOW_Y));
		frame.pack();
		//ウィンドウを中央に置く
		frame.setLocationRelativeTo(null);
		// JFrame forwards this to its content pane, which then receives the three panels at
		// CENTER, EAST and SOUTH.
		frame.setLayout(new BorderLayout());

		//タイトル日付のセット
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// The prefix "yyyy/MM/dd : " is 13 characters, a length that setFrameTitle relies on.
		frame.setTitle(sdf.format(new Date()) + " : noName.dat");

		//初期化
		frame.init();
		frame.setVisible(true);
	}

	//初期化
	private void init(){

		//回路作成
		circuit = new Circuit();

		//EditMenuItemリスナーの設定
		iLsnr = new ItemListener(this);
		//パーツパネルの作成
		mPanel = new MainPanel(this);
		// iLsnr and eLsnr are assigned before the panels that receive this frame are built. pLsnr
		// and sLsnr are created only after both panels exist.
		add(mPanel, BorderLayout.CENTER);		//CENTERに配置

		//編集パネル作成
		eLsnr = new EditListener(this);
		ePanel = new EditPanel(this);
		add(ePanel, BorderLayout.EAST);			//EASTに配置

		//リスナのセット
		lLsnr.setPanel(this);					//LayoutPanelリスナ
		pLsnr = new PartsListener(this);		//PartsPanelリスナ宣言
		mPanel.addMouseListener(lLsnr);			//MainPanelにリスナセット
		tLsnr.setPanel(mPanel);					//TermPanelリスナ
		sLsnr = new SetListener(this);			//SetMenuリスナ宣言
		tmLsnr = new TimerListener();			//Timerイベント

		//説明パネル作成
		sPanel = new MessagePanel();
		// sPanel is created last, so any setMessage call through this frame before this point
		// would find it null.
		add(sPanel, BorderLayout.SOUTH);		//SOUTHに配置

		//表示更新
		this.revalidate();
		this.repaint();
	}

	//タイトル変更
	public void setFrameTitle(String name){
		// フォルダは除く
		File file = new File(name);

		String title = this.getTitle();
		// Keeps the 13-character date prefix and appends only the file name, so
		// "data/circuit1.dat" turns the title into the date, " : " and "circuit1.dat".
		title = title.substring(0,13);
		this.setTitle(title + file.getName());
	}
}
