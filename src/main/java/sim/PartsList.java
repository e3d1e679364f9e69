/*
 * Holds the circuit's parts in a list and offers lookup, duplicate removal, a debug dump and a
 * reset of buttons to their rest contacts.
 */
package sim;

import java.util.ArrayList;
import java.util.List;

public class PartsList {

	//メンバー変数
	public List<Parts> list = new ArrayList<Parts>();

	/*
	 * テスト用リスト出力
	 */
	public void printList(){
		for(Parts p:list){
			System.out.print(p.pno  + "." + p.bodyType);
			try{
				// A terminal with no connected part throws on .parts.pno and prints "[]". For
				// example, a part 3 of type R joined only on term[0] to part 1 prints
				// "3.R[1][][][]".
				System.out.print("[" + p.term[0].parts.pno + "]");
			}catch(Exception e){
				System.out.print("[]");
			}
			try{
				System.out.print("[" + p.term[1].parts.pno + "]");
			}catch(Exception e){
				System.out.print("[]");
			}
			try{
				System.out.print("[" + p.term[2].parts.pno + "]");
			}catch(Exception e){
				System.out.print("[]");
			}
			try{
				System.out.println("[" + p.term[3].parts.pno + "]");
			}catch(Exception e){
				System.out.println("[]");
			}
		}
	}

	/*
	 * 指定識別コードのパーツ検索
	 */
	public Parts findByPno(int pno){
		for(Parts p:list){
			if(p.pno == pno)
				return p;
		}
		return null;
	}

	/*
	 * 重複削除
	 */
	public void elimDup(){

		List<Parts> workList = new ArrayList<Parts>();

		for(Parts p:list){
			// Keeps the first occurrence in the original order. The list object is refilled rather
			// than replaced, so holders of its reference see the result.
			if(!workList.contains(p))
				workList.add(p);
		}

		list.clear();
		list.addAll(workList);
	}

	/*
	 * ボタンの接点初期化
	 */
	public void resetButton(){
		for(Parts p:list){
			// Every "B" part returns to its rest state: type "a" opens and any other type closes.
			// A "B" part must have a non-null conType.
			if(p.bodyType.contentEquals("B")){
				if(p.conType.contentEquals("a")){
					p.conStat = "o";
				}else{
					p.conStat = "c";
				}
			}
		}
	}
}
