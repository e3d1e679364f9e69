/*
 * Decides whether two clicked terminals conduct, from part states, failures and connecting lines.
 * check stores the parts, terminal numbers and iy in fields that every walk reads, so it must run
 * first; it then filters the stored routes into contRouteList, accepts a check2PandN path, decides
 * a single part with checkParts, or falls back to searchRoute. The walks follow term[0] links in
 * zeroSearch and term[1] links in oneSearch, judging parts with checkParts and lines with
 * checkPartsLine.
 */
package sim;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CircuitMeter {
	private List<PartsLine> workPartsLineList = new ArrayList<>();
	private List<List<Parts>> workRouteList = new ArrayList<>();
	private List<List<Parts>> contRouteList = new ArrayList<>();
	private Parts p1 = null;
	private Parts p2 = null;
	private int t1;
	private int t2;
	private MainFrame frame;
	private int iy;

	CircuitMeter(MainFrame frame, List<PartsLine> workPartsLineList) {
		this.frame = frame;
		// addAll copies both lists, so routes or lines added to the source lists later are not
		// seen by this meter.
		this.workPartsLineList.addAll(workPartsLineList);
		workRouteList.addAll(frame.circuit.routeList);
	}

	/**
	 * ２つの端子の導通状態の検索
	 * 
	 * @param pa1 クリックされた部品
	 * @param ta1 クリックされた端子の番号
	 * @param x1  クリックされた位置
	 */
	public boolean check(Parts pa1, Parts pa2, int ta1, int ta2, int x1, int y1, int x2, int y2) {
		Parts pw;
		p1 = pa1;
		p2 = pa2;
		t1 = ta1;
		t2 = ta2;
		iy = frame.mPanel.iy;

		// Only the parts are exchanged while t1 and t2 keep their order, and the new p2's term[0]
		// is set to the new p1.
		if (p1.bodyType.contentEquals("N")) {
			pw = p2;
			p2 = p1;
			p1 = pw;
			p2.term[0].parts = p1;
		}

		setContRouteList();

		boolean pn = check2PandN(p1, p2, t1, t2); // +－間の検索
		// A check2PandN path counts only when at least one route survived the filter in
		// setContRouteList.
		if (contRouteList.size() > 0 && pn)
			return true; // 導通ルートがあり、＋－間がつながっている場合は導通
		else if (p1.equals(p2))
			return t1 == t2 || checkParts(p1); // 同じ部品の端子間
		else
			return searchRoute(); // ＋－間以外の端子間の検索
		
	}

	/**
	 * 導通経路を検索
	 */
	private void setContRouteList() {
		Parts pre = null;
		Parts part1, part2;

		contRouteList.clear();
		for (List<Parts> pl : workRouteList) {
			boolean flag = true;
			pre = null;
			part2 = pl.get(0);
			part1 = part2.term[0].parts;
			// A route is dropped at once when the first part's term[0] neighbour points back to it
			// through term[3] and is an R or B part that is an intact a contact or failed with
			// type o.
			if (!Objects.isNull(part1) && !Objects.isNull(part1.term[3].parts)
					&& part2.equals(part1.term[3].parts) && (part1.bodyType.contentEquals("R")
					|| part1.bodyType.contentEquals("B")) && ((!part1.failure && part1.conType.contentEquals("a"))
							|| (part1.failure && part1.failType.contentEquals("o")))) {
				flag = false; // このルートは導通しない
			} else {
				for (Parts p : pl) { // 全ての部品をチェック
					// A part passes if its term[3] points to the previous part, if it is not R or
					// B, or if it is neither an intact a contact nor failed with type o; the first
					// failing part drops the whole route.
					if ((!Objects.isNull(p.term[3].parts) && p.term[3].parts.equals(pre))
							|| (!p.bodyType.contentEquals("R") && !p.bodyType.contentEquals("B"))
							|| ((p.failure || !p.conType.contentEquals("a"))
									&& (!p.failure || !p.failType.contentEquals("o")))) {
						pre = p;
					} else {
						flag = false; // このルートは導通しない
						break;
					}
				}
			}
			if (flag)
				contRouteList.add(pl); // 導通しないと判定されていない場合
		}
	}

	/**
	 * ＋、－間の導通をチェック ルートは常にグラウンドに繋がっている
	 */
	private boolean check2PandN(Parts p1, Parts p2, int t1, int t2) {
		// Walks term[0] links up from p1 until part number 1, then starts again from p1's term[3]
		// (or term[1] when that is null) along term[1] links, succeeding only on reaching part
		// number 99.
		Parts cur = null;
		Parts pre = null;

		// check end UP
		if (t1 == 1 && (p1.bodyType.contentEquals("R") || p1.bodyType.contentEquals("B"))
				&& (p1.conType.contentEquals("a"))) // Ｒまたはブザーの全てが導通していないなら
			return false;

		// check begin DOWN
		cur = p1.term[0].parts;
		if (Objects.isNull(cur))
			return false; // 端子がつながっていないときはナシ

		// A step conducts when the neighbour points back through term[2], is not R or B, or is not
		// an a contact; failure flags are not consulted here.
		if (!((!Objects.isNull(cur.term[2].parts) && cur.term[2].parts.equals(p1)) || // 直結で,1つのパーツで導通している
				(!cur.bodyType.contentEquals("R") && !cur.bodyType.contentEquals("B")) || // 電源または電球の場合
				(!(cur.conType.contentEquals("a"))))) // A接点以外
			return false; // 導通しない部品で止まる
		// main
		while (true) {
			if (cur.pno == 1) { // 片方の端子の番号
				if (t2 == 0 && (p2.bodyType.contentEquals("R") || p2.bodyType.contentEquals("B"))
						&& (p2.conType.contentEquals("a")))
					return false; // スイッチ切か、断線
				cur = p1.term[3].parts; // スイッチの＋側の端子
				if (Objects.isNull(cur)) {
					cur = p1.term[1].parts;
					if (Objects.isNull(cur))
						return false;
				}
				while (true) {
					if (cur.pno == 99)
						return true; // グラウンドに到達したらＯＫ
					cur = cur.term[1].parts; // 次の部品
					if (Objects.isNull(cur))
						break;
				}
				return false; // ダメ

			} else { // 電源(電考２パーツの＋側までサーチ）
				pre = cur; // 前の部品
				cur = cur.term[0].parts; // 戻る
				if (Objects.isNull(cur))
					return false;
			}
			if (!((!Objects.isNull(cur.term[2].parts) && cur.term[2].parts.equals(pre)) || // 直結で,1つのパーツで導通している
					(!cur.bodyType.contentEquals("R") && !cur.bodyType.contentEquals("B")) ||
					(!(cur.conType.contentEquals("a")))))
				return false;
		}
	}

	/**
	 * R,BTからLに対する導通関係
	 */
	private boolean searchRoute() {
		if (zeroSearch(p2))
			return true;
		else
			return oneSearch(p2);
	}

	/**
	 * 左からの検索(導通があれば導通させる) そのまま、右の部品の１端子までは戻っていく 最右端から下向きの場合は端子０から来る WorkPartsRoute上のルートを検索する
	 * 
	 * @param p 出発地点の部品
	 */
	private boolean zeroSearch(Parts p) {
		Parts cur = null;
		Parts pre = null;
		String type = null;
		String preType = null;
		boolean curL = false;

		cur = p;
		if (t2 == 1 && !checkParts(cur)) // 出発地点の部品の故障をチェック
			return false;
		// Callers never pass p1, so the loop runs at least once and type is set before the arrival
		// checks below read it.
		while (!p1.equals(cur)) {
			pre = cur;
			if (curL) // pre, curとならんでいる
				cur = cur.term[1].parts;
			else // curが下位の場合
				cur = cur.term[0].parts;
			if (Objects.isNull(cur))
				return false; // 上からも下からも来ていない
			preType = type;
			// Equal pno % iy marks a vertical step u: with iy 10, parts 23 then 43 give u, while
			// 23 then 24 give x.
			if (cur.pno % iy == pre.pno % iy)
				type = "u"; // 上からpart1に来る場合
			else
				type = "x"; // 左からpart2に来る場合

			// Taken together the two clauses hold exactly when the previous step was x, so the
			// part in between is checked after every x step unless it is p2.
			if (!p2.equals(pre) && ((!Objects.isNull(preType) && !preType.contentEquals("u") && type.contentEquals("x"))
					|| (!Objects.isNull(preType) && type.contentEquals("u") && preType.contentEquals("x"))))
				if (!checkParts(pre))
					return false; // 間のパーツをチェック

			if (!checkPartsLine(cur, pre, type))
				return false; // 間のラインをチェック

			if (p1.pno == cur.pno)
				break; // 到着点に到達

			// Once cur's pno / iy is below p1's, only a P part lets the walk go on, by stepping
			// back to pre and following term[1] links from there.
			if (p1.pno / iy > cur.pno / iy) { // 下の段に来た
				if (cur.bodyType.contentEquals("P")) { // Rに繋がる
					cur = pre;
					curL = true; // 次の部品は右についている
				} else
					return false;
			}
		}
		// 到着点の部品をチェック
		if (curL) {
			if (t1 == 1)
				return checkParts(cur); // 右向きのとき
		} else if ((type.contentEquals("u") && t1 == 1) || (type.contentEquals("x") && t1 == 0 && p1.pno != 1))
			return checkParts(p1); // 下向きのとき
		return true;
	}

	/**
	 * 左からの検索(導通があれば導通させる) 全ての部品から１端子に戻る WorkPartsRoute上のルートを検索する
	 * 
	 * @param p 出発地点の部品
	 */
	private boolean oneSearch(Parts p) {
		Parts cur = null;
		Parts pre = null;
		String type = null;
		String preType = null;

		cur = p;
		if (t2 == 0 && !checkParts(cur)) // 出発地点の部品の故障をチェック
			return false;
		while (true) {
			if (p1.equals(cur)) { // 到着点の部品をチェック
				if ((type.contentEquals("x") && t1 == 1) || (type.contentEquals("d") && t1 == 0))
					return checkParts(p1); // 上向きのとき
				return true;
			}
			pre = cur;
			cur = cur.term[1].parts;
			if (Objects.isNull(cur))
				return false; // 終点まで来なかった
			preType = type;

			if ((cur.pno % iy == pre.pno % iy) || (!Objects.isNull(cur.term[3].parts) && pre.equals(cur.term[3].parts)))
				type = "d"; // 下からPart2に来る場合
			else
				type = "x"; // pre, curとならんでいる場合

			// As in zeroSearch this reduces to a previous x step; the first step's null preType is
			// never read because pre is p2 then and the first test ends the expression.
			if (!pre.equals(p2) && ((!Objects.isNull(preType) && preType.contentEquals("x")
					&& !preType.contentEquals("d")) || (preType.contentEquals("x") && type.contentEquals("d"))))
				if (!checkParts(pre)) // 間のパーツをチェック
					return false;
			if (type.contentEquals("x")) {
				// x lines are looked up as pre to cur and d lines as cur to pre, so checkPartsLine
				// tests cur's term[0] for x and cur's term[3] for d.
				if (!checkPartsLine(pre, cur, type)) // 間のラインをチェック"x"は逆に表現
					return false;
			} else {
				if (!checkPartsLine(cur, pre, type)) // 間のラインをチェック
					return false;
			}

			if (p1.equals(cur)) // 到着点の判定へ
				continue;

			// Taken when p1 comes no later than cur by pno / iy then pno % iy, or when the step
			// moved right; a d step with a term[0] link then tries zeroSearch from cur, and
			// otherwise the walk continues.
			if ((p1.pno / iy <= cur.pno / iy && (p1.pno / iy != cur.pno / iy || p1.pno % iy <= cur.pno % iy)) || // 到着点の番号が現在の部品以下
					(!Objects.isNull(pre.term[1].parts) && cur.equals(pre.term[1].parts) && // 通ったパーツ
							pre.pno % iy < cur.pno % iy)) { // 右に移った場合
				if (type.contentEquals("d") && !Objects.isNull(cur.term[0].parts)) // 下から上にいく場合
					if (zeroSearch(cur)) // 同じ右のルートでチェックする
						return true; // 導通が確定すれば終わる
			} else {
				// Otherwise cur's term[0] neighbour must reach p1 through term[3], with p1 checked
				// only for terminal 0.
				if (!Objects.isNull(cur.term[0].parts) && !Objects.isNull(cur.term[0].parts.term[3].parts) && // 上に戻る
						p1.equals(cur.term[0].parts.term[3].parts)) {
					if (t1 == 0)
						return checkParts(p1); // 下向きのとき
					return true;
				} else
					return false;
			}
		}
	}

	private boolean checkParts(Parts p) {
		// Blocks an intact part with resis 999 or a part failed with type o; any other failure
		// type passes.
		if (p.resis == 999 && !p.failure || (p.failure && p.failType.contentEquals("o"))) { // スイッチオフ
			return false;
		}
		return true;
	}

	private boolean checkPartsLine(Parts p1, Parts p2, String type) {
		// Only a failed line matching parts1, parts2 and type in this order blocks; after that u
		// and x need p2's term[0] and d needs p1's term[3], while other types pass.
		for (PartsLine pl : workPartsLineList) {
			if (pl.parts1.pno == p1.pno && pl.parts2.pno == p2.pno && pl.connectType.contentEquals(type)
					&& pl.failure) { // 故障している接続線
				return false;
			}
		}
		if (type.contentEquals("u")) {
			if (Objects.isNull(p2.term[0].parts))
				return false;
		} else if (type.contentEquals("d")) {
			if (Objects.isNull(p1.term[3].parts))
				return false;
		} else if (type.contentEquals("x")) {
			if (Objects.isNull(p2.term[0].parts))
				return false;
		}
		return true;
	}

	@SuppressWarnings("unused")
	private Parts findNextParts(Parts p2, String type) {
		for (PartsLine pl : workPartsLineList) {
			if (pl.parts2.pno == p2.pno && pl.connectType.contentEquals(type)) {
				return pl.parts1;
			}
		}
		return null;
	}

	@SuppressWarnings("unused")
	private Parts findPrevParts(Parts p1, String type) {
		for (PartsLine pl : workPartsLineList) {
			if (pl.parts1.pno == p1.pno && pl.connectType.contentEquals(type)) {
				return pl.parts2;
			}
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void printLList(List<List<Parts>> ll) {
		for (List<Parts> pl : ll) {
			for (Parts p : pl) {
				System.out.print(p.pno + "[" + p.bodyType + "](" + p.conStat + "):");
			}
			System.out.println();
		}
	}
}
