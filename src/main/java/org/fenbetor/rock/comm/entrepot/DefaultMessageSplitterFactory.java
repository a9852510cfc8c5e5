/*
 * Looks up the splitter whose content types include a given type. It checks splitters in the order
 * they were added and returns the first match, or null when none matches.
 */
package org.fenbetor.rock.comm.entrepot;

import java.util.ArrayList;
import java.util.List;

import org.fenbetor.rock.comm.netty.ByteBufMessageSplitter;

/**
 * Finds the splitter of a content type.
 */
public class DefaultMessageSplitterFactory {
	private final List<ByteBufMessageSplitter> splitters = new ArrayList<>();

	public void addMessageSplitter(ByteBufMessageSplitter splitter) {
		splitters.add(splitter);
	}

	public ByteBufMessageSplitter getMessageSplitter(String contentType) {
		for (ByteBufMessageSplitter s : splitters) {
			if (s.getContentTypes().contains(contentType)) {
				return s;
			}
		}
		return null;
	}
}
