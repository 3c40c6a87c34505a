/*
 * Converts server data into view models: comment DTOs into CommentModel, one at a time or as a
 * list, and service centers into SummaryData. Each comment keeps only its first reply, and that
 * reply is mapped without children of its own, so the result is at most two levels deep. Both
 * comment paths drop a comment that has no customer. Only the list path unescapes the content and
 * skips a null first reply. All methods are static and keep no state.
 */
package com.lanlatix.quatanggalaxy.data.comment2;

import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.warranty.model.ServiceCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CommentMapper {

    /**
     * Returns null for a null DTO or for one without a customer, so callers must handle null. The
     * content is passed through as received, without unescaping.
     */
    public static CommentModel toCommentModel(CommentDto dto) {//dto là CommentDto
        if (dto == null) {
            return null;
        }
        if (dto != null && dto.getCustomer() == null) {
            return null;
        }

        CommentModel commentModel = null;

        UserProfile customerDto = dto.getCustomer();//tạo thông tin người bình luận
        // Only the reply at index 0 is mapped and later replies are dropped. The reply gets null
        // children and a score argument of 0, but its counts, images and flags are copied
        // unchanged.
        if (dto.getChildComment() != null && dto.getChildComment().size() > 0) {

            int position = 0;
            CommentDto childCommentDto = dto.getChildComment().get(position);

            commentModel = new CommentModel(
                    childCommentDto.getId(),
                    childCommentDto.getCustomer(),
                    childCommentDto.getContent(),
                    null,
                    childCommentDto.getImages(),
                    childCommentDto.getLikeCount(),
                    childCommentDto.getTotalReply(),
                    0,
                    childCommentDto.getCreateTime(),
                    childCommentDto.getIsLike() > 0 ? true : false,
                    childCommentDto.isAdmin(),
                    childCommentDto.isAdminReply());
        }


        new UserProfile(
                customerDto.getFullName(),
                0,
                "",
                0L,
                customerDto.getEmailAddress(),
                0,
                "",
                ""
        );


        // The children list always holds exactly one element. That element is the mapped first
        // reply, or null when the DTO has no replies, so a caller that checks only the list size
        // sees one child even for a comment with none.
        CommentModel commentReponse = new CommentModel(
                dto.getId(),//id
                customerDto,//customer
                dto.getContent(),//content
                new ArrayList<>(Arrays.asList(commentModel)),//childComment
                dto.getImages(),//images
                dto.getLikeCount(),//likeCount
                dto.getTotalReply(),//totalReply
                0,
                dto.getCreateTime(),//createTime
                dto.getIsLike() > 0 ? true : false,//isLike
                dto.isAdmin(),//là admin
                dto.isAdminReply());//isAdminReply

        return commentReponse;
    }


    /**
     * Builds a SummaryData from a service center, or returns null for null input. Of the two
     * setTitle calls, the later one wins, so the title ends up as the address. The subtitle is the
     * phone number, and latitude, longitude and distance go into minValue, maxValue and average.
     */
    public static SummaryData toSummaryData(ServiceCenter data) {
        if (data == null) {
            return null;
        }

        SummaryData sd = new SummaryData();
        sd.setTitle(String.valueOf(data.getCenterId()));
        sd.acceptText(String.valueOf(data.getRegionCode()));
        sd.setTitle(data.getAddress());
        sd.setSubtitle(data.getPhone());
        sd.acceptLevel(data.getProvinceId());
        sd.acceptText(data.getProvinceName());
        sd.setMinValue(data.getLatitude());
        sd.setMaxValue(data.getLongitude());
        sd.setAverage(data.getDistance());

        return sd;
    }

    /**
     * Never returns null. Null input gives an empty mutable list, and null elements are skipped,
     * so the output can be shorter than the input: for example, [a, null, b] maps to two entries.
     */
    public static List<SummaryData> toSummaryDataList(List<ServiceCenter> input) {
        List<SummaryData> output = new ArrayList<>();
        if (input != null) {
            for (ServiceCenter data : input) {
                SummaryData summaryData = toSummaryData(data);
                if (summaryData != null) {
                    output.add(summaryData);
                }
            }
        }

        return output;
    }

    /**
     * Null input returns the immutable Collections.emptyList(), while any other input returns a
     * new ArrayList, so callers that add to the result must allow for both. Null comments and
     * comments without a customer are skipped.
     */
    public static List<CommentModel> toCommentModelList(List<CommentDto> commentDtoList) { //chuyển từ commentDtoList thành danh sách commentModelList
        if (commentDtoList == null) {
            return Collections.emptyList();
        }

        ArrayList<CommentModel> commentModelList = new ArrayList<>();//ArrayList là class implements từ list
        for (CommentDto dto : commentDtoList) {//dto là commentDto
            if (dto == null) {
                continue;
            }

            if (dto != null && dto.getCustomer() == null) {//customer trong dto
                continue;
            }


            UserProfile customerDto = dto.getCustomer();//tạo thông tin người bình luận
            //UserProfile là class

            CommentModel commentModel = null;//CommentModel là 1 lớp
            // As in toCommentModel, only the first reply is kept, without its children. A null
            // first reply leaves commentModel null.
            if (dto.getChildComment() != null && dto.getChildComment().size() > 0) {

                int position = 0;

                CommentDto childCommentDto = dto.getChildComment().get(position);
                if (childCommentDto != null) {
                    commentModel = new CommentModel(
                            childCommentDto.getId(),
                            childCommentDto.getCustomer(),
                            childCommentDto.getContent(),
                            null,
                            childCommentDto.getImages(),
                            childCommentDto.getLikeCount(),
                            childCommentDto.getTotalReply(),
                            0,
                            childCommentDto.getCreateTime(),
                            childCommentDto.getIsLike() > 0 ? true : false,
                            childCommentDto.isAdmin(),
                            childCommentDto.isAdminReply());
                }
            }


            new UserProfile(
                    customerDto.getFullName(),
                    0,
                    "",
                    0L,
                    customerDto.getEmailAddress(),
                    0,
                    "",
                    ""
            );

            // content the library rejects falls back to an empty string
            String comment = "";
            try {
                comment = org.apache.commons.lang3.StringEscapeUtils.unescapeJava(dto.getContent());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // childComment wraps commentModel in a one-element list even when it is null, so every
            // model in the result has exactly one child slot.
            CommentModel commentReponse = new CommentModel(
                    dto.getId(),//id
                    customerDto,//customer
                    comment,//content
                    new ArrayList<>(Arrays.asList(commentModel)),//childComment
                    dto.getImages(),//images
                    dto.getLikeCount(),//likeCount
                    dto.getTotalReply(),//totalReply
                    0,
                    dto.getCreateTime(),//createTime
                    dto.getIsLike() > 0 ? true : false,//isLike
                    dto.isAdmin(),//là admin
                    dto.isAdminReply());//isAdminReply
            commentModelList.add(commentReponse);

        }

        return commentModelList;
    }
}
