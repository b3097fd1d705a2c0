/*
 * Holds seven text settings, among them an episode regex, invitation and share texts,
 * sousuoyinqing, a sniff match rule and a TV episodes rule, each with a getter and setter.
 */
package com.belrerio.luna.model;

public class RuleModel {

    /**
     * Every rule is kept as raw text. Nothing in this class compiles or checks it as a pattern, so
     * whoever uses episode_regex gets it exactly as it was set.
     */
    private String episode_regex;
    private String invitation_title;
    private String invitation_content;
    private String share_title;
    private String sousuoyinqing;
    /**
     * Like every field here, it is null until its setter is called, so readers must handle a
     * missing rule.
     */
    private String sniff_match_rule;
    private String tv_episodes_rule;

    public String getTv_episodes_rule() {
        return tv_episodes_rule;
    }

    public void setTv_episodes_rule(String tv_episodes_rule) {
        this.tv_episodes_rule = tv_episodes_rule;
    }

    public String getSniff_match_rule() {
        return sniff_match_rule;
    }

    public void setSniff_match_rule(String sniff_match_rule) {
        this.sniff_match_rule = sniff_match_rule;
    }

    public String getEpisode_regex() {
        return episode_regex;
    }

    public void setEpisode_regex(String episode_regex) {
        this.episode_regex = episode_regex;
    }

    public String getInvitation_title() {
        return invitation_title;
    }

    public void setInvitation_title(String invitation_title) {
        this.invitation_title = invitation_title;
    }

    public String getInvitation_content() {
        return invitation_content;
    }

    public void setInvitation_content(String invitation_content) {
        this.invitation_content = invitation_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getSousuoyinqing() {
        return sousuoyinqing;
    }

    public void setSousuoyinqing(String sousuoyinqing) {
        this.sousuoyinqing = sousuoyinqing;
    }
}
