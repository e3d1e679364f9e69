package sim;

/*
 * 再描画対象パーツ
 */
public class MigParts {

	//メンバー変数
	public Parts parts;			//パーツオブジェクトの参照
	/**
	 * Starts false so every wrapped part begins unhandled.
	 */
	public boolean processed;	//処理済みフラグ

	//コンストラクタ
	public MigParts(Parts p){
		parts = p;
		processed = false;
	}
}
