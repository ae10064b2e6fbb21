/*
 * Holds one shared CRF model and uses it to rescore a lattice's best path. loadModel must run
 * before shortPath, because crfModel stays null until then. shortPath turns the best path into a
 * two-column token sequence, one row per candidate node set, and hands it with the candidates to
 * the lattice for scoring.
 */
package com.xiaomi.ai.domain.mobileapp.parser;

import org.apache.commons.lang3.StringUtils;

import app.crf.CrfModel;
import app.crf.TokenSequence;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lattice.Lattice;
import lattice.LatticeNode;


public class CrfLatticeTool {
	private final String AND_CONNECTOR = "&";
	
	private CrfModel crfModel = null;
	private boolean isInit = false;

	private CrfLatticeTool(){}

	/**
	 * Each row holds the set's token and its slots, minus eps and number, sorted and joined with
	 * "&". For example, slots {tag, name, number} on 微信 give 微信 / name&tag, and a set whose only
	 * slot is eps uses the token as its own label.
	 */
	private TokenSequence getCrfSample(Lattice lattice){
		List<Set<LatticeNode>> candidates = lattice.extractBestPath();
		
		ArrayList<String> excludeSlots = new ArrayList<String>(Arrays.asList("eps", "number"));
		TokenSequence tokenSequence = new TokenSequence(candidates.size(), 2);
		for(Set<LatticeNode> nodeSet : candidates){
			String[] rowItem = new String[2];
			Set<String> slotSet = new HashSet<String>();
			if(nodeSet.size() > 0){
				for(LatticeNode latticeNode : nodeSet){
					slotSet.add(latticeNode.getEntity().getSlot());
					rowItem[0] = latticeNode.getEntity().getToken();
					if(!latticeNode.getEntity().getToken().equals(rowItem[0])){
						break;
					}
				}
				
				// Remove slot not to use and sort them by alphabet
				ArrayList<String> slots = new ArrayList<String>(slotSet);
				slots.removeAll(excludeSlots);
				if(slots.size() == 0){
					slots.add(rowItem[0]);
				}
				Collections.sort(slots);
				rowItem[1] = StringUtils.join(slots, AND_CONNECTOR);
			}
			// An empty node set still adds a row with both columns null, so the rows stay aligned
			// with the candidate list.
			tokenSequence.addRow(rowItem);
		}
		return tokenSequence;
	}

	public static class InstanceHolder {
		public final static CrfLatticeTool instance = new CrfLatticeTool();

		public static CrfLatticeTool getInstance(){
			return instance;
		}
	}

	public static CrfLatticeTool getInstance(){
		return InstanceHolder.getInstance();
	}

	public boolean isInit() {
		return isInit;
	}

	/**
	 * Replaces any earlier model; isInit becomes true only if load returns without throwing.
	 */
	public void loadModel(InputStream modelIS) throws IOException{
		crfModel = new CrfModel();
		crfModel.load(modelIS);
		isInit = true;
	}

	public void shortPath(Lattice lattice){
		TokenSequence tokenSequence = getCrfSample(lattice);
		List<Set<LatticeNode>> candidates = lattice.extractBestPath();
		lattice.scoreAndMarkWithContext(crfModel, tokenSequence, candidates);
	}
}
