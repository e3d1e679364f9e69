/*
 * Simulates a relay ladder circuit built from linked parts. run() walks the part graph from part 1
 * to collect routes ending at part 99, then turns them into passes (passList) and evaluates them.
 * phase3 energises coils and timer coils whose pass has no open contact, switches every relay
 * contact whose cno matches a coil, and repeats itself until no contact changes; phase4 then sets
 * the lamps from the settled contacts. Button presses, timer expiry and offCircuit act on the
 * passes that run() built, and share contList, coilList and the timer thread list with it.
 */
package sim;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;

public class Circuit {
	public PartsList partsList = new PartsList();
	/**
	 * Passes: each route reduced to the parts that decide whether current flows. Built by run()
	 * and rewritten in place by phase3 and by the button and timer handlers.
	 */
	public List<List<Parts>> passList = new ArrayList<>();
	private List<Parts> blist = new ArrayList<>();
	/**
	 * Raw routes gathered by phase1; routeSeparate then cuts them into lists that each end at part
	 * 99.
	 */
	public List<List<Parts>> routeList = new ArrayList<>();
	/**
	 * Holds the same list objects as passList after phase3; phase4 and offCircuit read it.
	 */
	private List<List<Parts>> contList = new ArrayList<>();
	private List<Parts> coilList = new ArrayList<>();
	private List<Light> lightList = new ArrayList<>();
	private List<TimerThread> timerThreadList = new ArrayList<>();
	/**
	 * statBefore and statAfter each get one entry for every part-and-coil pair checked in phase3,
	 * in the same order, so same() can compare them by index.
	 */
	private List<String> statBefore = new ArrayList<>();
	private List<String> statAfter = new ArrayList<>();
	/**
	 * Part where phase1 resumes once no branch is pending; it is recomputed on every phase1 call.
	 */
	private Parts top2Parts = null;
	/**
	 * crossList and blanchList hold branch start points waiting for phase1; getMigList hands out
	 * each entry once.
	 */
	private List<MigParts> crossList = new ArrayList<>();
	private List<MigParts> blanchList = new ArrayList<>();
	/**
	 * Set on the lower arm of an X that also branches at term[3]. The next phase1 call then keeps
	 * appending to the current workList and clears this marker.
	 */
	private Parts blanch3Parts = null;
	private List<Parts> workList = null;
	
	/**
	 * Only presses on a part's own body button act; the part is taken as the button's parent.
	 */
	public void mousePressed(MouseEvent e) throws Exception {
		JButton b = (JButton)e.getSource();
		Parts p = (Parts) b.getParent();
		if(p.body.equals(b)) {
			pButtonPressed(p.pno);
		}
	}
	public void mouseReleased(MouseEvent e) throws Exception {
		JButton b = (JButton)e.getSource();
		Parts p = (Parts) b.getParent();
		if(p.body.equals(b)) {
			pButtonReleased(p.pno);
		}
	}
	
	
	/**
	 * Stops and resets every timer, then puts each part in contList back to its unpowered state: a
	 * contacts open, b contacts closed, coils and timer coils open with tup cleared, lamps off.
	 */
	public void offCircuit() {
		Iterator<TimerThread> timerIterator = timerThreadList.iterator();
		while(timerIterator.hasNext()) {
			TimerThread tt = timerIterator.next();
			tt.stopThread();
			tt.tc.reset();
		}
		
		for(List<Parts> cl: contList) {
			// A null entry ends the whole scan, not just that list.
			if(Objects.isNull(cl)) break;
			for(int i=0; i<cl.size(); i++) {
				Parts p = cl.get(i);
				if(p.bodyType.contentEquals("R")) {
					if(p.conType.contentEquals("a")) {
						p.conStat = "o";
						RelayA r = (RelayA) p;
						r.off();
					}
					else {
						p.conStat = "c";
						RelayB r = (RelayB) p;
						r.off();
					}
				}
				else if(p.bodyType.contentEquals("C")) {
					p.conStat = "o";
					Coil c = (Coil) p;
					c.off();
					
				}
				else if(p.bodyType.contentEquals("T")){
					p.conStat = "o";
					TimerCoil tc = (TimerCoil) p;
					tc.off();
					tc.tup=false;
					
				}
				else if(p.bodyType.contentEquals("L")) {
					Light l = (Light) p;
					l.turnOff();
				}
				cl.set(i, p);
				
			}
		}
		
		// passList is kept, so a later button press or run() can power the circuit again.
		coilList.clear();
		lightList.clear();
		timerThreadList.clear();
	}

		/**
		 * Does the same route discovery as run() but stops after routeSeparate, so routeList is
		 * filled while passList stays empty and nothing is energised.
		 */
		public void continuity() {
			if(partsList.list.size()<=0) return;
			// The clears must come before the walk because phase1 appends to routeList, crossList
			// and blanchList and never empties them itself.
			partsList.elimDup();
			blist.clear();
			routeList.clear();
			passList.clear();
			crossList.clear();
			blanchList.clear();
			if(!Objects.isNull(workList)) workList.clear();
			
			blanchD2X();
			phase1(partsList.findByPno(1));
			elimDupList(routeList);
			routeSeparate();
			
		}
		
		/**
		 * Full pipeline: link rewiring, route walk from part 1, dedup, split at part 99, route
		 * completion and pass building, then evaluation.
		 */
		public void run() throws Exception{
			if(partsList.list.size()<=0) return;
			partsList.elimDup();
			blist.clear();
			routeList.clear();
			passList.clear();
			crossList.clear();
			blanchList.clear();
			if(!Objects.isNull(workList)) workList.clear();
			
			blanchD2X();
			phase1(partsList.findByPno(1));
			elimDupList(routeList);
			routeSeparate();
			createRouteList();
			phase3();
			
		}
	
	/**
	 * Keeps the first list of each distinct pno sequence, in the original order. Each round takes
	 * the head and carries into the next round only the lists that differ from it in length or in
	 * some pno, so the head also drops itself. Example: sequences [1,5,99], [1,6,99], [1,5,99]
	 * become [1,5,99], [1,6,99]. Two different list objects with the same pno sequence count as
	 * equal.
	 */
	private void elimDupList(List<List<Parts>> list) {
		List<List<Parts>> workList1 = new ArrayList<>();
		List<List<Parts>> workList2 = new ArrayList<>();
		List<List<Parts>> newList = new ArrayList<>();
		workList1.addAll(list);
		while(workList1.size() >= 1) {
			List<Parts> pl1 = workList1.get(0);		// 比較用
			newList.add(pl1);
			for(int j=0; j<workList1.size(); j++) {
				boolean sameFlag=true;
				List<Parts> pl2 = workList1.get(j);		// workListと比較する方リスト
				if(pl1.size()==pl2.size()) {
					for(int k=0; k<pl1.size(); k++) {
						Parts p1 = pl1.get(k);		
						Parts p2 = pl2.get(k);
						if(p1.pno != p2.pno) {
							sameFlag=false;
							break;
						}
					}
					if(!sameFlag) {
						workList2.add(pl2);
					}
				} 
				else {
					workList2.add(pl2);
				}
				
			}			
			workList1.clear();
			workList1.addAll(workList2);
			workList2.clear();
		}
		list.clear();
		list.addAll(newList);
		
	}

	/**
	 * Marks the timer as timed up and closed in every pass where it appears, then re-evaluates.
	 * phase3 skips switching a timer's contacts while tup is false, so this is what lets them
	 * change.
	 */
	public void timeUp(TimerCoil tc) throws Exception {
		List<List<Parts>> pll = new ArrayList<>();
		pll.addAll(passList);
		passList.clear();
		for(List<Parts> pl : pll) {
			for(int i=0; i<pl.size(); i++) {
				Parts p = pl.get(i);
				if(p.pno == tc.pno) {
					tc.tup=true;
					tc.conStat="c";
					pl.set(i, tc);
				}
			}
			passList.add(pl);
		}
		phase3();
	}

	
	/**
	 * Finds a part p1 with no term[1] link but a term[3] link to pn, where pn.term[1] points back
	 * to p1 and pn.term[3] leads to pm whose term[0] is pn. It then links p1.term[1] to pm and
	 * pm.term[0] back to p1, and sets pm.term[2] to pn. The walk can then go straight from p1 to
	 * pm while pm still reaches pn as a branch.
	 */
	private void blanchD2X() {
		for(Parts current : partsList.list) {
			Parts p1 = current.term[1].parts;
			if(!Objects.isNull(p1) && Objects.isNull(p1.term[1].parts) && !Objects.isNull(p1.term[3].parts)) {
				Parts pn = p1.term[3].parts;
				if(!Objects.isNull(pn.term[1].parts) && p1.equals(pn.term[1].parts) && !Objects.isNull(pn.term[3].parts)) {
					Parts pm = pn.term[3].parts;
					if(pm.term[0].parts.equals(pn)) {
						p1.term[1].parts=pm;
						pm.term[0].parts = p1;
						pn.term[3].parts=pm;
						pm.term[2].parts=pn;
					}
				}
			}
		}
	}

	
	/**
	 * Depth-first walk that builds routes. It follows term[1] links from node, adding parts to
	 * workList and queueing each term[2] neighbour with a higher pno in crossList. At part 99 or a
	 * dead end it stores workList in routeList, then continues from the next pending blanchList
	 * entry, else recurses on the next crossList entry, else on top2Parts; it returns when none is
	 * left.
	 */
	private void phase1(Parts node) {
		
		// From part 1 the next start is the term[2] branch of the part after it; from any other
		// start it is the start's own term[2].
		if(node.pno ==1) {
			top2Parts = node.term[1].parts;
			if(!Objects.isNull(top2Parts) && !Objects.isNull(top2Parts.term[2].parts)) top2Parts = top2Parts.term[2].parts;
			else top2Parts = null;
		} else {
			top2Parts = node.term[2].parts;
		}
		// A new workList begins with the contents of blist, unless an X set blanch3Parts, in which
		// case the walk keeps adding to the same list.
		if(Objects.isNull(blanch3Parts)) {
			workList = new ArrayList<>();
			workList.addAll(blist);
		}
		else blanch3Parts = null;

		Parts current = node;
		while(true) {
			
			if(!Objects.isNull(current)) {
				workList.add(current);	// put parts to worklist
			} 
			if(!Objects.isNull(current) && current.pno != 99 ) {
				Parts c = current.term[2].parts;
				if(!Objects.isNull(c) && c.pno > current.pno && !findPartsInList(c,crossList)) {
					crossList.add(new MigParts(c));
				}
			}
			else {
				// The same workList object can be added again when the loop passes through this
				// branch once more; elimDupList later keeps one copy.
				routeList.add(workList); // set workList in array
				MigParts mp = getMigList(blanchList);	// search in blanchList for migration process
				if(!Objects.isNull(mp)) {
					current = mp.parts;
					continue;
				}
				mp = getMigList(crossList); // search in crossList for migration process
				if(Objects.isNull(mp)) {
					if(Objects.isNull(top2Parts)) return;
					phase1(top2Parts); //  goto No 2 parts
				}
				else{
					Parts blanch = mp.parts;
					workList.add(blanch);
					phase1(blanch);
				}
			}
			// X crossing: current is the term[3] arm of a lower-numbered part above it. That part
			// is recorded, and the walk jumps past it to its term[1] successor.
			if(!Objects.isNull(current) && !Objects.isNull(current.term[1].parts) && 
					!Objects.isNull(current.term[1].parts.term[3].parts) && current.term[1].parts.pno<current.pno &&
					current.equals(current.term[1].parts.term[3].parts)) { //for X
				workList.add(current.term[1].parts);
				// If current also branches down through term[3] to a higher-numbered part, that
				// part is queued once in blanchList for a later walk.
				if(!Objects.isNull(current.term[3].parts) && !Objects.isNull(current.term[3].parts.term[0].parts) &&
						current.equals(current.term[3].parts.term[0].parts) && current.pno< current.term[3].parts.pno) {
					blanch3Parts = current;
					if(!findPartsInList(current.term[3].parts,blanchList)) blanchList.add(new MigParts(current.term[3].parts)); //list up blanch element
				}
				current = current.term[1].parts.term[1].parts;
				continue;
			}
			if(!Objects.isNull(current) && !Objects.isNull(current.term[1].parts)) {
				current = current.term[1].parts;
				continue;
			}
			current = null;
		}
		
	}
	/**
	 * Returns the first unprocessed entry and marks it, so each queued branch is walked once per
	 * run; returns null when all entries are used.
	 */
	private MigParts getMigList(List<MigParts> list) {
		for(MigParts mp : list) {
			if(mp.processed) continue; // check if it has been already processed
			mp.processed = true; // set till now processed
			return mp;
		}
		return null;
	}

	private boolean findPartsInList(Parts p, List<MigParts> list) {
		for(MigParts m : list) {
			if(m.parts.equals(p)) return true;
		}
		return false;
	}

	/**
	 * Flattens all stored routes into one stream and cuts it into lists that each end at part 99.
	 * A part not reached from prev through term[1] starts a fresh list and drops the unfinished
	 * one, and prev does not move to it. Parts after the last 99 are discarded. Example: 1, 5, 99,
	 * 1, 7, 99 with series links, and no term[1] on part 99, gives [1,5,99] and [1,7,99].
	 */
	private void routeSeparate() {
		List<List<Parts>> llp = new ArrayList<>();
		List<Parts> lp = new ArrayList<>();
		llp.addAll(routeList);
		routeList.clear();
		Parts prev = null;
		for(List<Parts> wl : llp) {
			for(Parts wp : wl) {
				if(!Objects.isNull(prev) && !Objects.isNull(prev.term[1].parts) && !prev.term[1].parts.equals(wp)) {
					lp = new ArrayList<>();
					lp.add(wp);
				} else {
					lp.add(wp);
					prev=wp;
					if(wp.pno == 99) {
						routeList.add(lp);
						lp = new ArrayList<Parts>();
					}
				} 
			}
		}
		
	}

	/**
	 * Routes that do not start at part 1 are completed upward. term[0] links are followed back to
	 * part 1, those parts are reversed so the bus side comes first, and the original route
	 * follows. A part whose term[2] link points to itself is skipped.
	 */
	private void createRouteList() {
		for(List<Parts> l : routeList) {
			// Drops repeated parts by Parts equality, keeping the first occurrence.
			removeDupElement(l);
			Parts p = l.get(0);
			if(p.pno != 1) {
				List<Parts> work = new ArrayList<>();
				List<Parts> addList = new ArrayList<>();
				work.addAll(l);
				l.clear();
					
				while(!Objects.isNull(p.term[0].parts) && p.term[0].parts.pno != 1) {
					if(!p.term[0].parts.equals(p.term[0].parts.term[2].parts))addList.add(p.term[0].parts);
					p=p.term[0].parts;
				}
				l.add(partsList.list.get(0)); // 先頭に１のparts（母線）を入れる
				for(int i=addList.size()-1; i>=0; i--) {
					l.add(addList.get(i));
				}
				l.addAll(work);
			}
		}
		
		createPass();
		
	}
	
	/**
	 * Reduces each route to a pass by testing the links of each adjacent pair. A series link
	 * (term[1] to term[0]) or a term[2] branch adds the next part once. A term[1]-to-term[3]
	 * crossing arm is skipped. A term[3] branch adds the part even if it is already present. Each
	 * try catches the exception from an empty terminal, so the next link test is tried. A part
	 * that matches none of these is added if it is new.
	 */
	private void createPass() {
		List<Parts> l2 = new ArrayList<>();
		List<Parts> l3 = new ArrayList<>();
		for(List<Parts> l : routeList) {
			l2.add(l.get(0));
			for(int i=0; i<l.size()-1; i++) {
				Parts n1 = l.get(i);
				Parts n2 = l.get(i+1);
				try{if(n1.term[1].parts.equals(n2) && n2.term[0].parts.equals(n1) && !l2.contains(n2)) {
					l2.add(n2);
					continue;
				}}catch(Exception e){}
				try {if(n1.term[2].parts.equals(n2) && n2.term[0].parts.equals(n1)) {
					if(!l2.contains(n2)) l2.add(n2);
					continue;
				}}catch(Exception e) {}
				try {if(n1.term[1].parts.equals(n2) && n2.term[3].parts.equals(n1)) {
					continue;
				}}catch(Exception e) {}
				try {if(n1.term[3].parts.equals(n2) && n2.term[0].parts.equals(n1)) {
					l2.add(n2);
					continue;
				}}catch(Exception e) {}
				if(!l2.contains(n2)) l2.add(n2);
				
			}
			// Drops a part whose successor hangs off its term[2]; the last part of each pass is
			// always kept.
			for(int i=0; i<l2.size()-1; i++) {
				Parts n1 = l2.get(i);
				Parts n2 = l2.get(i+1);
				try{if(n1.term[2].parts.equals(n2)&& n2.term[0].parts.equals(n1)) continue;} catch(Exception e){}
				l3.add(n1);
			}
			l3.add(l2.get(l2.size()-1));
			// A copy is stored because l2 and l3 are reused for the next route.
			List<Parts> workList = new ArrayList<>();
			workList.addAll(l3);
			passList.add(workList);
			l2.clear();
			l3.clear();
		}
		
		elimDupList(passList);
	}

	
	/**
	 * Energises coils from the passes, then switches contacts until they are stable. A pass is
	 * closed when no B contact and no relay contact in it is open. A failed B counts as open only
	 * for failType o, and a failed coil takes its failType as its state. A coil in several passes
	 * is closed if any of them is closed: an earlier o is overwritten, an earlier c is kept.
	 */
	private void phase3() throws Exception {
		contList.clear();
		coilList.clear();
		statBefore.clear();
		statAfter.clear();
		List<List<Parts>> workPassList = new ArrayList<>();
		List<Parts> workCoilList = new ArrayList<>();
		workPassList.addAll(passList);
		passList.clear();
		for(Iterator<List<Parts>> passIterator = workPassList.iterator(); passIterator.hasNext();){
			List<Parts> pl = passIterator.next();
			boolean flag = true;
			Parts ct=null;
			for(Iterator<Parts> partIterator = pl.iterator(); partIterator.hasNext();) {
				Parts p = partIterator.next();
				// The last coil or timer coil in the pass is the one it drives; a pass without one
				// changes no coil.
				if(p.bodyType.contentEquals("C") || p.bodyType.contentEquals("T"))ct=p;
				if(p.bodyType.contentEquals("B")) {
					if(p.failure && p.failType.contentEquals("o")) {
						flag = false;
					}
					else if(!p.failure && p.conStat.contentEquals("o")) {
						flag = false;
					}
				}
				else if(p.bodyType.contentEquals("R")) {	
					if(p.conStat.contentEquals("o")) {
						flag = false;
					}
					
				}

			}
			if(Objects.isNull(ct)) ;
			else{
				String status;
				if(flag) status = "c";
				else status = "o";
				if(ct.failure) {
					if(ct.failType.contentEquals("c")) status="c";
					else if(ct.failType.contentEquals("o")) status="o";
				}
					
					
				int no = findByPno(ct.pno, workCoilList);
				if(no == -1) {
					ct.conStat = status;
					workCoilList.add(ct);
				}
				else {
					Parts wct = workCoilList.get(no);
					if(wct.conStat.equals("o")) { 
						ct.conStat = status;
						wct.conStat = status;
					}				
				}
			}
				
			
		}
		
		// A timed-up timer switches on, and a timer that already has a thread only gets
		// excitation(); otherwise a new thread is started. A failed timer coil held closed does
		// nothing, and an open one is reset and its threads stopped and removed.
		for(Parts wct: workCoilList) {
			if(wct.bodyType.contentEquals("C")) {
				Coil cl = (Coil) wct;
				if(cl.conStat.contentEquals("c")) {
					cl.on();
					continue;
				}
				else	cl.off();
				continue;
			}
			else if(wct.bodyType.contentEquals("T")) {
				TimerCoil tc = (TimerCoil) wct;
				if(tc.conStat.contentEquals("c")) {
					if(!tc.failure) {
						wct.conStat = "c";
						if(tc.tup){
							tc.on();
							continue;
						}
						if(timerThreadList.stream().anyMatch(tt -> tt.tc.equals(tc))) {
							tc.excitation();
							continue;
						}
						
			
						makeTimerThread(tc);
						tc.excitation();
						continue;
					}	
					continue;
				}
				else {
					tc.off();
					tc.reset();
					// 消磁したタイマのカウントを止める
					for(TimerThread tt : timerThreadList) if(tt.tc.equals(tc)) tt.stopThread();
					timerThreadList.removeIf(tt -> tt.tc.equals(tc));
				}
			}
			
		}
		passList.addAll(workPassList);
		coilList.addAll(workCoilList);
		
		// make contactor operation
		contList.addAll(passList);
		while(true) {
			for(Iterator<List<Parts>> contIterator = contList.iterator(); contIterator.hasNext(); ) {
				List<Parts> pl = contIterator.next();
				int i=0;
				for(Iterator<Parts> partIterator2 = pl.iterator(); partIterator2.hasNext(); ) {
					Parts p = partIterator2.next();
				
					for(Iterator<Parts> coilIterator = coilList.iterator(); coilIterator.hasNext();) {
						Parts ct = coilIterator.next();
						statBefore.add(p.conStat);
						// Each relay contact whose cno matches the coil is recomputed: energised,
						// an a contact closes and a b contact opens; de-energised, the reverse. A
						// failed contact with failType o or c stays at that state. A timer's
						// contacts change only once tup is set, so a running timer leaves them as
						// they are.
						if(p.bodyType.contentEquals("R") && p.cno== ct.cno) {
							RelayA ra = null;
							RelayB rb = null;
							if(ct.conStat.contentEquals("c")) {
								if(ct.bodyType.contentEquals("T")) {
									TimerCoil tc = (TimerCoil) ct;
									if(tc.tup) {
										if(p.conType.contentEquals("a")) {
											if(p.failure && !p.failType.contentEquals("c")) {
												p.conStat = "o";
												ra = (RelayA) p;
												ra.off();
											}
											else {
												p.conStat = "c";
												ra = (RelayA) p;
												ra.on();
											}
										}
										else {
											if(p.failure && !p.failType.contentEquals("o")) {
												p.conStat = "c";
												rb = (RelayB) p;
												rb.on();
											}
											else {
												p.conStat = "o";
												rb = (RelayB) p;
												rb.off();
											}
										}
										
									}
								}
								else if(ct.bodyType.contentEquals("C")) {
									if(p.conType.contentEquals("a")) {
										if(p.failure && !p.failType.contentEquals("c")) {
											p.conStat = "o";
											ra = (RelayA) p;
											ra.off();
										}
										else {
											p.conStat = "c";
											ra = (RelayA) p;
											ra.on();
										}
									}
									else {
										if(p.failure && !p.failType.contentEquals("o")) {
											p.conStat = "c";
											rb = (RelayB) p;
											rb.on();
										}
										else {
											p.conStat = "o";
											rb = (RelayB) p;
											rb.off();
										}
									}
								}
							}
							else {
								if(p.conType.contentEquals("a")) {
									if(p.failure && !p.failType.contentEquals("o")) {
										p.conStat = "c";
										ra = (RelayA) p;
										ra.on();
									}
									else {
										p.conStat = "o";
										ra = (RelayA) p;
										ra.off();
									}
								}
								else {
									if(p.failure && !p.failType.contentEquals("c")) {
										p.conStat = "o";
										rb = (RelayB) p;
										rb.off();
									}
									else {
										p.conStat = "c";
										rb = (RelayB) p;
										rb.on();
									}
								}
							}
							
						pl.set(i, p);	
						}
						statAfter.add(p.conStat);
						
					
					}
					// With no coils at all, only the displayed state of the relays is set and
					// conStat is left as it is: a b contact shows on unless it failed with a
					// failType other than c.
					if(coilList.size() == 0 && p.bodyType.contentEquals("R")) {
						// relay without exciting
						if(p.conType.contentEquals("b")) { // in case of b contacts
							if(!p.failure || p.failType.contentEquals("c")) {
								RelayB rb = (RelayB) p;
								rb.on();
							}
								
						}
						else {
							if(p.failure && p.failType.contentEquals("c")) {
								RelayA ra = (RelayA) p;
								ra.on();
							}
								
						}
					}
					i+=1;
				}
			}
			
			// While any contact changed in this pass, phase3 runs again from the coils, so relays
			// switched by newly changed contacts settle before the lamps are set. That run sets the lamps.
			if(!same(statBefore,statAfter)) {
				phase3();
				return;
			}
			else break;
		}
		phase4();
	}
	
	/**
	 * A lamp's state in a pass comes from the contacts met before it in that pass; the flag drops
	 * at the first open relay contact or open B. && binds tighter than ||, so every relay is
	 * judged by conStat, while a failed B is judged by its failType.
	 */
	private void phase4() {
		lightList.clear();
		for(Iterator<List<Parts>> contIterator2 = contList.iterator(); contIterator2.hasNext(); ) {
			List<Parts> pl = contIterator2.next(); // Parts in 1 circuit
			boolean flag = true; 
			Light l=null;
			for(Iterator<Parts> partIterator3 = pl.iterator(); partIterator3.hasNext(); ) {
				Parts p = partIterator3.next();	// Parts
				if(p.bodyType.contentEquals("R") || p.bodyType.contentEquals("B") && !p.failure) {
					if(p.conStat.contentEquals("o")) {
						flag = false;
					}
					
				} else if(p.bodyType.contentEquals("B") && p.failure){
					if(p.failType.contentEquals("o")) {
						flag = false;
					}
					
				}
				if(p.bodyType.contentEquals("L")) {
					l = (Light) p;
					if(!Objects.isNull(l)) {
						String stat=null;
						if(flag) stat="c";
						else stat ="o";
						// A lamp already listed from an earlier pass is only upgraded to c, so it
						// lights if any pass reaching it is closed.
						if(!existLightList(l, stat)) {
							l.conStat=stat;
							lightList.add(l);
						}
					} 
					l=null;
				}
				
			}

		}
		lighting();
	}
	
	private boolean existLightList(Light l, String stat) {
		for(Light lt : lightList) {
			if(lt.pno == l.pno) {
				if(stat.contentEquals("c"))lt.conStat = "c";
				return true;
			}
		}
		return false;
	}


	/**
	 * A failed lamp marked c gets neither turnOn nor turnOff and keeps its display.
	 */
	private void lighting() {
		for(Light l: lightList) {
			if(l.conStat.contentEquals("c")) {
				if(!l.failure)l.turnOn();
			}
			else l.turnOff();
		}
		
	}
	
	/**
	 * Returns the index of the first part with that pno, or -1.
	 */
	private int findByPno(int no, List<Parts> l) {
		for(int i=0; i<l.size(); i++) {
			Parts p = l.get(i);
			if(p.pno == no) return i;
		}
		return -1;
	} 
	
	/**
	 * The thread is registered before it starts, so later evaluations find it and only call
	 * excitation().
	 */
	private void makeTimerThread(TimerCoil tc) throws Exception {
		TimerThread tt = new TimerThread(this,tc);
		timerThreadList.add(tt);
		tt.start();
	}
	

	/**
	 * Closes an a contact and opens a b contact in every pass holding that part, then
	 * re-evaluates; pButtonReleased does the opposite.
	 */
	private void pButtonPressed(int pno) throws Exception {
		List<List<Parts>> pll = new ArrayList<>();
		pll.addAll(passList);
		passList.clear();
		for(List<Parts> pl : pll) {
			for(int i=0; i<pl.size(); i++) {
				Parts p = pl.get(i);
				if(p.pno == pno) {
					if(p.conType.contentEquals("a")) {
						p.conStat="c";
					}
					else {
						p.conStat = "o";
					}
					pl.set(i, p);
				}
			}
			passList.add(pl);
		}
		phase3();
	}
	
	private void pButtonReleased(int pno) throws Exception {
		List<List<Parts>> pll = new ArrayList<>();
		pll.addAll(passList);
		passList.clear();
		for(List<Parts> pl : pll) {
			for(int i=0; i<pl.size(); i++) {
				Parts p = pl.get(i);
				if(p.pno == pno) {
					if(p.conType.contentEquals("a")) {
						p.conStat="o";
					}
					else {
						p.conStat = "c";
					}
					pl.set(i, p);
				}
			}
			passList.add(pl);
		}
		phase3();
	}
	
	/**
	 * Keeps order: LinkedHashSet drops later duplicates by Parts equality.
	 */
	private void removeDupElement(List<Parts> list) {
		LinkedHashSet<Parts> h = new LinkedHashSet<Parts>(list);
		list.clear();
		list.addAll(h);
		
	}
	
	/**
	 * Compares entry by entry over l1; phase3 adds to both lists in pairs, so their sizes match.
	 */
	private boolean same(List<String> l1, List<String> l2) {
		for(int i=0; i<l1.size(); i++) {
			if(!l1.get(i).contentEquals(l2.get(i))) return false;
		}
		return true;
	}
	
	/**
	 * Debug output for each part in the form pno[bodyType](conStat):
	 */
	private void printList(List<Parts> list) {
		for(Parts p :list) {
			System.out.print(p.pno+"["+p.bodyType+"]"+"("+p.conStat+"):");
		}
		System.out.println();
	}
	
	private void printLList(List<List<Parts>> ll) {
		for(List<Parts> pl: ll) {
			for(Parts p : pl) {
				System.out.print(p.pno+"["+p.bodyType+"]"+"("+p.conStat+"):");
			}
			System.out.println();
		}
	}

	
	/**
	 * Prints contact states, skipping lamps.
	 */
	private void printCont(List<Parts> list) {
		for(Parts p: list) {
			String s = p.bodyType;
			
			if(s.contentEquals("L")) continue;
			System.out.print(p.pno+"["+p.bodyType+":"+p.conStat+"]");
					
		}
		System.out.println();
	}
}
