/*
 * Pairs one part with a processed flag that starts false.
 */
package sim;

//TwoParts（部品２個分があるのを管理するクラス）
//Lineに繋がっている部品２個 を管理

public class TwoParts {
	public Parts parts;
	public boolean processed;

	public TwoParts(Parts p){
		parts = p;
		processed = false;		//まだ処理してないからfalseにしておく
	}

}
