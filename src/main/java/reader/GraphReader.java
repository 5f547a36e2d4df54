package reader;

import algorithm.dataStructures.GraphInterface;

public class GraphReader {

	private final String path;

	public GraphReader(String path) {
		this.path = path;
	}

	public GraphInterface readGraphFile() {
		throw new UnsupportedOperationException("GraphReader.readGraphFile: filled by the degree anonymizer issue (#3)");
	}
}
