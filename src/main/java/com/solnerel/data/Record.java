/*
 * Holds one question row: id, quesId, mode and modeName, stem and question text, optionA to
 * optionD, answer, myAnswer, favorite, chapter, explanation and score. It also carries generic
 * display fields such as title, rank, total, level, position, width, label and note. Rows in a
 * group connect when one row's linkId equals the head row's quesId. Accessors store and return
 * values exactly as given, with no checks or conversion.
 */
package com.solnerel.data;

/**
 * Plain holder with no validation. tableName, answered and choice are public fields without accessors, so
 * callers set and read them directly. Unset ints read as 0, Strings as null and answered as false.
 */
public class Record {
	/**
	 * The index and position fields are separate, and nothing here keeps them in step.
	 */
	private int index;
	public String tableName;
	private String title;
	private String subtitle;
	private int rank;
	private int total;
	public boolean answered;

	/**
	 * The layout and label fields below have their own accessors and no tie to the question fields
	 * further down.
	 */
	private int level;
	private int position;
	private int width;
	private String summary;
	private String label;
	private int weight;
	private int extra;
	private String note;
	private String remark;
	private String tag;
	private String caption;
	public int choice;
	
	// The linkid column: -1 for a stand-alone question, otherwise the quesid of the group head
	// that holds the shared stem.
	private int linkId;
	/**
	 * The count and total fields are independent ints; neither is derived from the other or from
	 * any list here.
	 */
	private int count;

	/**
	 * The id and quesId fields are separate: one is the row's own id, and the other is the quesid
	 * value that another row's linkId points to.
	 */
	private int id;
	/**
	 * Set through setQuesId, but this class has no getter for it, and likewise none for
	 * topQuestion and chapter.
	 */
	private int quesId;
	private int mode;
	private String modeName;
	private String topQuestion;
	private String question;
	/**
	 * The answer and myAnswer fields are separate ints, and nothing here compares them; callers do
	 * any comparison.
	 */
	private int answer;
	private int chapter;
	private String explanation;
	/**
	 * The four options are fixed fields, so a row holds at most four choices, and unused ones stay
	 * null.
	 */
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;
	private int myAnswer;
	/**
	 * The favorite field is an int rather than a boolean, so it holds whatever value the caller
	 * stores, and reads 0 when unset.
	 */
	private int favorite;
	private int score;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setQuesId(int quesId) {
		this.quesId = quesId;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public String getModeName() {
		return modeName;
	}

	public void setTopQuestion(String topQuestion) {
		this.topQuestion = topQuestion;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestion() {
		return question;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public int getAnswer() {
		return answer;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public String getOptionD() {
		return optionD;
	}

	public void setMyAnswer(int myAnswer) {
		this.myAnswer = myAnswer;
	}

	public int getMyAnswer() {
		return myAnswer;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public int getLinkId() {
		return linkId;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getWeight() {
		return weight;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getExtra() {
		return extra;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}
}
