package com.meicam.sdk;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * Java wrapper over a native caption object addressed by m_internalObject. Every public method
 * first calls NvsUtils.checkFunctionInMainThread, then forwards to a native method, so calls must
 * come from the main thread. The getters hold no Java-side cache, so each one reads the current
 * native state.
 */
public class NvsTimelineCaption extends NvsFx
{
    /**
     * Value for the flag argument of applyCaptionStyle(String, int). The one-argument overload
     * always passes NOT_USE_ASSET_DEFAULT_PARAM, not this value.
     */
    public static final int USE_ASSET_DEFAULT_PARAM = 0;
    public static final int NOT_USE_ASSET_DEFAULT_PARAM = 1;

    /**
     * Category codes that getCategory can return. They are passed through from native code
     * unchecked.
     */
    public static final int DEFAULT_CATEGORY = 0;
    public static final int USER_CATEGORY = 1;
    public static final int THEME_CATEGORY = 2;


    /**
     * Role codes that getRoleInTheme can return. They are passed through from native code
     * unchecked.
     */
    public static final int ROLE_IN_THEME_GENERAL = 0x00;
    public static final int ROLE_IN_THEME_TITLE = 0x01;
    public static final int ROLE_IN_THEME_TRAILER = 0x02;

    /**
     * Values for setTextAlignment and getTextAlignment. No range check is done on the Java side.
     */
    public static final int TEXT_ALIGNMENT_LEFT = 0;
    public static final int TEXT_ALIGNMENT_CENTER = 1;
    public static final int TEXT_ALIGNMENT_RIGHT = 2;

    /**
     * Values for setLetterSpacingType. The type decides how the float given to setLetterSpacing is
     * read.
     */
    public static final int LETTER_SPACING_TYPE_PERCENTAGE = 0;
    public static final int LETTER_SPACING_TYPE_ABSOLUTE = 1;

    /* Types used in getCaptionBoundingVertices */
    public static final int BOUNDING_TYPE_FRAME = 2;//The frame can be zoomed and rotated
    /**
     * The numeric values do not follow the order of the declarations. Pass the constants rather
     * than literal integers.
     */
    public static final int BOUNDING_TYPE_TEXT_FRAME = 1;//The frame can be moved but cannot be scaled or rotated
    public static final int BOUNDING_TYPE_TEXT = 0;//The outline of text

    /**
     *  @~chinese
     *  应用花字样式
     *  @param packageId 花字样式包的id
     *  @return 是否应用成功
     *  @see
     *
     *  @~english
     *  Apply Caption Style
     *  @param packageId The caption style package's id
     *  @return Whether it was applied successfully
     */
    public boolean applyCaptionStyle(String packageId) {
        NvsUtils.checkFunctionInMainThread();
        // The one-argument overload fixes the flag to NOT_USE_ASSET_DEFAULT_PARAM (1). Call the
        // two-argument overload to pass USE_ASSET_DEFAULT_PARAM (0).
        return nativeApplyCaptionStyle(m_internalObject,packageId,NOT_USE_ASSET_DEFAULT_PARAM);
    }

    public boolean applyCaptionStyle(String packageId, int flag) {
        NvsUtils.checkFunctionInMainThread();
        return nativeApplyCaptionStyle(m_internalObject,packageId,flag);
    }

    /**
     *  @~chinese
     *  获得花字样式包的id
     *  @return 花字样式包的id
     *  @see
     *
     *  @~english
     *  Get the packageId of caption style
     *  @return The caption style package's id
     */
    public String getCaptionStylePackageId() {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCaptionStylePackageId(m_internalObject);
    }

    /**
     *  @~chinese
     *  获得花字边界顶点
     *  @param type 请求的顶点类型
     *  @param motionParams 返回更新后的motionParams，可以传null
     *  @return 花字边界顶点
     *  @see BOUNDING_TYPE_TEXT
     *  @see BOUNDING_TYPE_TEXT_FRAME
     *  @see BOUNDING_TYPE_FRAME
     *
     *  @~english
     *  Get Caption Bounding Vertices
     *  @param type Request the boundingtype of vertices
     *  @param motionParams Return the updated motionparams, can be null
     *  @return The caption's boundingVertices
     *  @see BOUNDING_TYPE_TEXT
     *  @see BOUNDING_TYPE_TEXT_FRAME
     *  @see BOUNDING_TYPE_FRAME
     */
    public List<PointF>  getCaptionBoundingVertices(int type, MotionParameters motionParams) {
        NvsUtils.checkFunctionInMainThread();
        // motionParams may be null. When it is given, the native call writes the updated values
        // into the same object, so the caller should read its fields after the call returns.
        return nativeGetCaptionBoundingVertices(m_internalObject, type, motionParams);
    }

    /**
     * Same as the two-argument overload, with null passed for motionParams, so no motion values
     * come back.
     */
    public List<PointF> getCaptionBoundingVertices(int type) {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCaptionBoundingVertices(m_internalObject, type, null);
    }

    /**
     *  @~chinese
     *  应用动画模板
     *  @param packageId 动画模板包的id
     *  @return 是否应用成功
     *  @see
     *
     *  @~english
     *   apply caption animation
     *   @param packageId caption animation package id
     *   @return Whether it was applied successfully
     *   @see
     */
    public boolean applyModularCaptionAnimation(String packageId) {
        NvsUtils.checkFunctionInMainThread();
        return nativeApplyCaptionAnimation(m_internalObject,packageId);
    }

    /**
     *  @~chinese
     *  查询动画模板的id
     *  @return 动画模板的id
     *  @see
     *
     *  @~english
     *   get caption animation package id
     *   @return caption animation package id
     *   @see
     */
    public String getModularCaptionAnimationPackageId() {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCaptionAnimationPackageId(m_internalObject);
    }

    /**
     * @~chinese
     * 查询花字是否为模块化花字
     * @return
     * @~english
     * Determine if the effect is modular
     */
    public boolean isModular() {
        NvsUtils.checkFunctionInMainThread();
        return nativeIsModular(m_internalObject);
    }

    /**
     *  @~chinese
     *  应用上下文模板
     *  @param packageId 上下文模板包的id
     *  @return 是否应用成功
     *  @see
     *
     *  @~english
     *   apply caption context
     *   @param packageId caption context package id
     *   @return Whether it was applied successfully
     *   @see
     */
    public boolean applyModularCaptionContext(String packageId) {
        NvsUtils.checkFunctionInMainThread();
        return nativeApplyCaptionContext(m_internalObject,packageId);
    }

    /**
     *  @~chinese
     *  查询上下文模板的id
     *  @return 上下文模板的id
     *  @see
     *
     *  @~english
     *   get caption context id
     *   @return caption context id
     *   @see
     */
    public String getModularCaptionContextPackageId() {
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCaptionContextPackageId(m_internalObject);
    }

    /**
     *  @~chinese
     *  应用入场动画模板
     *  @param packageId 入场动画模板包的id
     *  @return 是否应用成功
     *  @see
     *
     *  @~english
     *   apply caption inAnimation
     *   @param packageId caption inAnimation package
     *   @return Whether it was applied successfully
     *   @see
     */
    public boolean applyModularCaptionInAnimation(String packageId){
        NvsUtils.checkFunctionInMainThread();
        return nativeApplyCaptionInAnimation(m_internalObject,packageId);
    }

    /**
     *  @~chinese
     *  查询入场动画模板的id
     *  @return 入场动画模板的id
     *  @see
     *
     *  @~english
     *   get caption inAnimation id
     *   @return caption inAnimation id
     *   @see
     */
    public String getModularCaptionInAnimationPackageId(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCaptionInAnimationPackageId(m_internalObject);
    }

    /**
     *  @~chinese
     *  应用出场动画模板
     *  @param packageId 出场动画模板包的id
     *  @return 是否应用成功
     *  @see
     *
     *  @~english
     *   apply caption outAnimation
     *   @param packageId caption outAnimation package
     *   @return Whether it was applied successfully
     *   @see
     */
    public boolean applyModularCaptionOutAnimation(String packageId) {
        NvsUtils.checkFunctionInMainThread();
        return nativeApplyCaptionOutAnimation(m_internalObject,packageId);
    }

    /**
     *  @~chinese
     *  查询出场动画模板的id
     *  @return 出场动画模板的id
     *  @see
     *
     *  @~english
     *   get caption outAnimation id
     *   @return caption outAnimation id
     *   @see
     */
    public String getModularCaptionOutAnimationPackageId(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCaptionOutAnimationPackageId(m_internalObject);
    }

    /**
     *  @~chinese
     *  应用渲染模板
     *  @param packageId 渲染模板包的id
     *  @return 是否应用成功
     *  @see
     *
     *  @~english
     *   apply caption renderer
     *   @param packageId caption renderer package
     *   @return Whether it was applied successfully
     *   @see
     */
    public boolean applyModularCaptionRenderer(String packageId){
        NvsUtils.checkFunctionInMainThread();
        return nativeApplyCaptionRenderer(m_internalObject,packageId);
    }

    /**
     *  @~chinese
     *  查询渲染模板的id
     *  @return 渲染模板的id
     *  @see
     *
     *  @~english
     *   get caption renderer id
     *   @return caption renderer id
     *   @see
     */
    public String getModularCaptionRendererPackageId(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCaptionRendererPackageId(m_internalObject);
    }

    /**
     *  @~chinese
     *  设置动画周期
     *  @param microsecond 周期长度
     *  @see
     *
     *  @~english
     *   set caption animationPeroid
     *   @param microsecond caption animationPeroid
     *   @see
     */
    public void setModularCaptionAnimationPeroid(int microsecond){
        NvsUtils.checkFunctionInMainThread();
        // The method name, this native method and the docs all use the spelling "Peroid". The
        // value is in microseconds and is held as an int, so the longest value is
        // Integer.MAX_VALUE µs, about 2147 seconds.
        nativeSetAnimationPeroid(m_internalObject,microsecond);
    }
    /**
     *  @~chinese
     *  获取动画周期
     *  @return 周期长度
     *  @see
     *
     *  @~english
     *   get caption animationPeroid
     *   @return caption animationPeroid
     *   @see
     */
    public int getModularCaptionAnimationPeroid(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetAnimationPeroid(m_internalObject);
    }
    /**
     *  @~chinese
     *  设置入场动画的持续时长
     *  @param microsecond 持续长度
     *  @see
     *
     *  @~english
     *   set inAnimation duration
     *   @param microsecond caption inAnimation duration
     *   @see
     */
    public void setModularCaptionInAnimationDuration(int microsecond){
        NvsUtils.checkFunctionInMainThread();
        // Duration in microseconds as an int. The same limit of Integer.MAX_VALUE µs applies here,
        // while timeline positions in this class use long.
        nativeSetInAnimationDuration(m_internalObject,microsecond);
    }
    /**
     *  @~chinese
     *  获取入场动画的持续时长
     *  @return 持续长度
     *  @see
     *
     *  @~english
     *   get inAnimation duration
     *   @return caption inAnimation duration
     *   @see
     */
    public int getModularCaptionInAnimationDuration(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetInAnimationDuration(m_internalObject);
    }
    /**
     *  @~chinese
     *  设置出场动画的持续时长
     *  @param microsecond 持续长度
     *  @see
     *
     *  @~english
     *   set outAnimation duration
     *   @param microsecond caption outAnimation duration
     *   @see
     */
    public void setModularCaptionOutAnimationDuration(int microsecond){
        NvsUtils.checkFunctionInMainThread();
        // Duration in microseconds as an int, with the same limit as the in-animation duration.
        nativeSetOutAnimationDuration(m_internalObject,microsecond);
    }
    /**
     *  @~chinese
     *  获取出场动画的持续时长
     *  @return 持续长度
     *  @see
     *
     *  @~english
     *   get outAnimation duration
     *   @return caption outAnimation duration
     *   @see
     */
    public int getModularCaptionOutAnimationDuration(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetOutAnimationDuration(m_internalObject);
    }

    /**
     *  @~chinese
     *  移动花字的内容到指定的时间点
     *  @param position 指定的时间点
     *  @see
     *
     *  @~english
     *  Move caption content to the specified position
     *  @param position the specified position
     *  @see
     */
    public void movePosition(long position){
        NvsUtils.checkFunctionInMainThread();
        // Timeline positions are passed as long, unlike the int animation durations above.
        nativeMovePosition(m_internalObject,position);
    }

    /* ****************************** 通用参数 ****************************** */
    /**
     *  @~chinese
     *  获取花字归属的类别
     *  @return 获取花字归属的类别
     *  @see
     *
     *  @~english
     *  get caption category
     *  @return the category that caption belongs to
     *  @see
     */
    public int getCategory(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCategory(m_internalObject);
    }

    /**
     *  @~chinese
     *  获取花字在主题中的角色
     *  @return 花字在主题中的角色
     *  @see
     *
     *  @~english
     *  get caption's role in theme
     *  @return the role that caption belongs to in theme
     *  @see
     */
    public int getRoleInTheme(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetRoleInTheme(m_internalObject);
    }

    /**
     * @~chinese
     * 设置化字是否依附于clip
     * @param bAffinity
     * @~english
     * Set whether the caption adheres clip
     */
    public void setClipAffinityEnabled(boolean bAffinity){
        NvsUtils.checkFunctionInMainThread();
        nativeSetClipAffinityEnabled(m_internalObject,bAffinity);
    }

    /**
     * @~chinese
     * 获得字幕是否依附于clip
     * @~english
     * Get whether the caption adheres clip
     */
    public boolean getClipAffinityEnabled(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetClipAffinityEnabled(m_internalObject);
    }
    /**
     * @~chinese
     * 查询花字是否是全景花字
     * @return 是否是全景花字
     * @see
     * @~english
     * Whether the caption is a panoramic caption
     * @return is a panoramic caption
     * @see
     */
    public boolean isPanoramic(){
        NvsUtils.checkFunctionInMainThread();
        return nativeIsPanoramic(m_internalObject);
    }
    /**
     * @~chinese
     * 获得花字从属时间线的入点
     * @return
     * @see
     * @~english
     * Get the in-point of the caption belong to the timeline
     */
    public long getInPoint(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetInPoint(m_internalObject);
    }

    /**
     * @~chinese
     * 获得花字从属时间线的出点
     * @return
     * @see
     * @~english
     * Get the out-point of the caption belong to the timeline
     */
    public long getOutPoint(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetOutPoint(m_internalObject);
    }

    /**
     * @~chinese
     * 改变花字从属时间线的入点
     * @param point
     * @see
     * @~english
     * Change the in-point of the caption belong to the timeline
     */
    public long changeInPoint(long point){
        NvsUtils.checkFunctionInMainThread();
        // Returns the long value that the native call gives back for the requested in-point.
        return nativeChangeInPoint(m_internalObject,point);
    }

    /**
     * @~chinese
     * 改变花字从属时间线的出点
     * @param point
     * @see
     * @~english
     * Change the out-point of the caption belong to the timeline
     */
    public long changeOutPoint(long point){
        NvsUtils.checkFunctionInMainThread();
        // Returns the long value that the native call gives back for the requested out-point.
        return nativeChangeOutPoint(m_internalObject,point);
    }

    /**
     * @~chinese
     * 平移花字
     * @param point 在屏幕坐標系下的位移点坐标
     * @see
     * @~english
     * Translate the caption
     */
    public void translateCaption(PointF point){
        NvsUtils.checkFunctionInMainThread();
        nativeTranslateCaption(m_internalObject,point);
    }

    /**
     * @~chinese
     * 缩放花字
     * @param scaleFactor,center
     * @see
     * @~english
     * Scale the caption
     */
    public void scaleCaption(float scaleFactor,PointF center){
        NvsUtils.checkFunctionInMainThread();
        // Scale is applied around the given center point.
        nativeScaleCaption(m_internalObject,scaleFactor,center);
    }
    /**
     * @~chinese
     * 围绕指定中心旋转花字
     * @param angle,center
     * @see
     * @~english
     * Rotate the caption around the given center
     */
    public void rotateCaption(float angle,PointF center){
        NvsUtils.checkFunctionInMainThread();
        // Rotation is applied around the given center point.
        nativeRotateCaption(m_internalObject,angle,center);
    }
    /**
     * @~chinese
     * 花字围绕文本中心旋转指定角度，旋转的原点是花字的中心，顺时针旋转为正，逆时针旋转为负
     * @param angle 角度
     * @see
     * @~english
     * Rotate the caption, the origin of rotation is the center of the caption text
     */
    public void rotateCaption(float angle){
        // Rotates about the center of the text bounding rect. For a rect with left 10, right 30,
        // top 20 and bottom 60, the center is (20, 40).
        NvsUtils.checkFunctionInMainThread();
        // The rect is read at call time, so the center follows the current text frame. It is not
        // cached.
        RectF rect = getTextBoundingRect();
        // Midpoint of the rect edges, worked out in the same coordinates that getTextBoundingRect
        // returns.
        PointF center = new PointF((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
        rotateCaption(angle, center);
    }

    /**
     * @~chinese
     * 获得花字的缩放比例
     * @return scaleX
     * @see
     * @~english
     * get the scale ratio of the caption
     */
    public float getScaleX(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetScaleX(m_internalObject);
    }

    /**
     * @~chinese
     * 获取花字的缩放比例
     * @return scaleY
     * @see
     * @~english
     * get the scale ratio of the caption
     */
    public float getScaleY(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetScaleY(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字的旋转角度
     * @param rotationZ
     * @see
     * @~english
     * set the rotation of the caption
     */
    public void setRotationZ(float rotationZ){
        NvsUtils.checkFunctionInMainThread();
        nativeSetRotationZ(m_internalObject,rotationZ);
    }
    /**
     * @~chinese
     * 获得花字的旋转角度
     * @return RoationZ
     * @see
     * @~english
     * get the rotation of the caption
     */
    public float getRotationZ(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetRotationZ(m_internalObject);
    }

    /**
     * @~chinese
     * 设置花字的zValue
     * @param zValue
     * @see
     * @~english
     * set the zValue of the caption
     */
    public void setZValue(float zValue)
    {
        NvsUtils.checkFunctionInMainThread();
        nativeSetZValue(m_internalObject,zValue);
    }

    /**
     * @~chinese
     * 获得花字的zValue
     * @return 花字的zValue
     * @see
     * @~english
     * get the zValue of the caption
     */
    public float getZValue(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetZValue(m_internalObject);
    }

    /**
     * @~chinese
     * 设置花字的virtualAnchorPolarAngle(虚拟锚点经度)
     * @param virtualAnchorPolarAngle
     * @see
     * @~english
     * Set the virtualAnchorPolarAngle for a caption
     */
    public void setCenterAzimuthAngle(float virtualAnchorPolarAngle)
    {
        NvsUtils.checkFunctionInMainThread();
        // The setter named "Azimuth" forwards to nativeSetCenterAzimuthAngle. Its parameter is
        // named virtualAnchorPolarAngle, so go by the method names, not the parameter name.
        nativeSetCenterAzimuthAngle(m_internalObject,virtualAnchorPolarAngle);
    }

    /**
     * Plain getter for the value set by setCenterAzimuthAngle. It is a separate native call from
     * getTextCenterAzimuthAngle.
     */
    public float getCenterAzimuthAngle(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCenterAzimuthAngle(m_internalObject);
    }
    /**
     * @~chinese
     * 获得花字的virtualAnchorPolarAngle(虚拟锚点经度)
     * @return virtualAnchorPolarAngle
     * @see
     * @~english
     * Get virtualAnchorPolarAngle for the caption
     */
    public float getTextCenterAzimuthAngle(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetTextCenterAzimuthAngle(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字的centerAzimuthAngle（锚点经度）
     * @param centerAzimuthAngle
     * @see
     * @~english
     * Set the centerAzimuthAngle for the caption
     */
    public void setCenterPolarAngle(float centerAzimuthAngle)
    {
        NvsUtils.checkFunctionInMainThread();
        // The setter named "Polar" forwards to nativeSetCenterPolarAngle, even though its
        // parameter is named centerAzimuthAngle.
        nativeSetCenterPolarAngle(m_internalObject,centerAzimuthAngle);
    }

    /**
     * Plain getter for the value set by setCenterPolarAngle. It is separate from
     * getTextCenterPolarAngle.
     */
    public float getCenterPolarAngle(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCenterPolarAngle(m_internalObject);
    }
    /**
     * @~chinese
     * 获得花字的virtualAnchorAzimuthAngle（虚拟锚点纬度）
     * @return virtualAnchorAzimuthAngle
     * @see
     * @~english
     * Get the virtualAnchorAzimuthAngle for the caption
     */
    public float getTextCenterPolarAngle(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetTextCenterPolarAngle(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字的polarAngleRange
     * @param polarAngleRange
     * @see
     * @~english
     * Set the polarAngleRange for the caption
     */
    public void setPolarAngleRange(float polarAngleRange)
    {
        NvsUtils.checkFunctionInMainThread();
        nativeSetPolarAngleRange(m_internalObject,polarAngleRange);
    }
    /**
     * @~chinese
     * 获得花字的polarAngleRange
     * @return
     * @see
     * @~english
     * Get the polarAngleRange for the caption
     */
    public float getTextPolarAngleRange(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetTextPolarAngleRange(m_internalObject);
    }
    /**
     * @~chinese
     * 获得花字的orthoAngleRange
     * @return
     * @see
     * @~english
     * Get the orthoAngleRange for the caption
     */
    public float getTextOrthoAngleRange(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetTextOrthoAngleRange(m_internalObject);
    }

    /**
     * Non-"Text" counterpart of getTextPolarAngleRange. Each one uses its own native call.
     */
    public float getPolarAngleRange(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetPolarAngleRange(m_internalObject);
    }

    /**
     * Non-"Text" counterpart of getTextOrthoAngleRange. No setter for the ortho range is shown in
     * this class.
     */
    public float getOrthoAngleRange(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetOrthoAngleRange(m_internalObject);
    }

    /**
     * @~chinese
     * 设置花字是否在完成对花字的修改操作之后将修改操作记录在timeline中
     * @param recordingUserOps
     * @see
     * @~english
     * Set whether the caption Records in the timeline after the modification is complete
     */
    public void setRecordingUserOperation(boolean recordingUserOps){
        NvsUtils.checkFunctionInMainThread();
        nativeSetRecordingUserOperation(m_internalObject,recordingUserOps);
    }

    /**
     * Sets the key-frame time in the native object. The position is a long, like the other
     * timeline positions.
     */
    public void setCurrentKeyFrameTime(long position){
        NvsUtils.checkFunctionInMainThread();
        nativeSetCurrentKeyFrameTime(m_internalObject,position);
    }
    /**
     * @~chinese
     * 获得花字是否为竖向布局
     * @return
     * @see
     * @~english
     * Get whether the caption uses vertical layout
     */
    public boolean getVerticalLayout(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetVerticalLayout(m_internalObject);
    }

    /**
     * @~chinese
     * 设置花字是否为竖向布局
     * @param isVertical
     * @see
     * @~english
     * Set whether the caption uses vertical layout
     */
    public void setVerticalLayout(boolean isVertical){
        NvsUtils.checkFunctionInMainThread();
        nativeSetVerticalLayout(m_internalObject, isVertical);
    }

    /* ****************************** 运镜相关参数 ****************************** */
    /**
     * @~chinese
     * 获得字幕文本的边框
     * @return
     * @see
     * @~english
     * Get the border of the subtitle text
     */
    public RectF getTextBoundingRect(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetTextBoundingRect(m_internalObject);
    }

    /**
     * @~chinese
     * 位移花字（通过运镜效果）
     * @param transition
     * @see
     * @~english
     * Translate the caption(throught the mirror effect)
     */
    public void setCaptionTranslation(PointF transition){
        NvsUtils.checkFunctionInMainThread();
        nativeSetCaptionTranslation(m_internalObject, transition);
    }
    /**
     * @~chinese
     * 获取花字的位移
     * @return
     * @see
     * @~english
     * Get the translation of the caption
     */
    public PointF getCaptionTranslation(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetCaptionTranslation(m_internalObject);
    }

    /**
     * @~chinese
     * 设置花字在全景中的x方向放大倍数，只适用于全景使用
     * @param scaleX
     * @see
     * @~english
     * Set the scaling factor of the caption in the panorama in the x direction<br>
     * * applicable only to panoramic use
     */
    public void setPanoramicScaleX(float scaleX){
        NvsUtils.checkFunctionInMainThread();
        nativeSetPanoramicScaleX(m_internalObject,scaleX);
    }
    /**
     * @~chinese
     * 获取花字在全景中的x方向放大倍数，只适用于全景使用
     * @return scaleX
     * @see
     * @~english
     *  Get the scaling factor of the caption in the panorama in the x direction<br>
     *  applicable only to panoramic use
     */
    public float getPanoramicScaleX(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetPanoramicScaleX(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字在全景中的y方向放大倍数，只适用于全景使用
     * @param scaleY
     * @see
     * @~english
     * Set the scaling factor of the caption in the panorama in the y direction<br>
     * * applicable only to panoramic use
     */
    public void setPanoramicScaleY(float scaleY){
        NvsUtils.checkFunctionInMainThread();
        nativeSetPanoramicScaleY(m_internalObject,scaleY);
    }
    /**
     * @~chinese
     * 获取花字在全景中的y方向放大倍数，只适用于全景使用
     * @return scaleY
     * @see
     * @~english
     *  Get the scaling factor of the caption in the panorama in the y direction<br>
     *  applicable only to panoramic use
     */
    public float getPanoramicScaleY(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetPanoramicScaleY(m_internalObject);
    }


    /**
     * @~chinese
     * 设置花字绕中心点的旋转（只适用于全景使用）
     * @param angle
     * @see
     * @~english
     * Set the rotation of the caption around the center point (applicable only to panorama use)
     */
    public void setPanoramicRotation(float angle){
        NvsUtils.checkFunctionInMainThread();
        nativeSetPanoramicRotationAngle(m_internalObject,angle);
    }
    /**
     * @~chinese
     * 获取花字中心点旋转角度（只适用于全景使用）
     * @return angle
     * @see
     * @~english
     * Get the caption center point rotation angle (applicable only to panorama use)
     */
    public float getPanoramicRotation(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetPanoramicRotationAngle(m_internalObject);
    }
    /* ****************************** 花字属性 ****************************** */
    /**
     * @~chinese
     * 设置字幕的锚点（旋转中心）
     * @param anchorPoint
     * @see
     * @~english
     * Set the anchor point of the subtitle (rotation center)
     */
    public void setAnchorPoint(PointF anchorPoint){
        NvsUtils.checkFunctionInMainThread();
        nativeSetAnchorPoint(m_internalObject, anchorPoint);
    }

    /**
     * 获取字幕的锚点（旋转中心）
     * @return
     * @see
     * @~english
     * Get the anchor point of the subtitle (rotation center)
     */
    public PointF getAnchorPoint(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetAnchorPoint(m_internalObject);
    }


    /**
     * @~chinese
     * 设置花字的文本
     * @param text
     * @see
     * @~english
     * Set the text of the caption
     */
    public void setText(String text){
        NvsUtils.checkFunctionInMainThread();
        nativeSetText(m_internalObject, text);
    }

    /**
     * @~chinese
     * 获取花字的文本
     * @return
     * @see
     * @~english
     * Get the text of the caption
     */
    public String getText(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetText(m_internalObject);
    }


    /**
     * @~chinese
     * 设置花字文本的字体
     * @param fontFamily
     * @see
     * @~english
     * Set the font of the caption text
     */
    public void setFontFamily(String  fontFamily){
        NvsUtils.checkFunctionInMainThread();
        nativeSetFontFamily(m_internalObject, fontFamily);
    }

    /**
     * @~chinese
     * 获取花字文本的字体
     * @return
     * @see
     * @~english
     * Get the font of the caption text
     */
    public String getFontFamily(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetFontFamily(m_internalObject);
    }

    /**
     * @~chinese
     * 设置花字文本的字体文件路径
     * @param fontFilePath
     * @see
     * @~english
     * Set the font file path of the caption text
     */
    public void setFontByFilePath(String  fontFilePath){
        NvsUtils.checkFunctionInMainThread();
        nativeSetFontByFilePath(m_internalObject,fontFilePath);
    }

    /**
     * @~chinese
     * 获得花字文本字体的文件路径
     * @return
     * @see
     * @~english
     * Get the file path of the caption text
     */
    public String getFontFilePath(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetFontFilePath(m_internalObject);
    }

    /**
     * @~chinese
     * 设置花字文本是否为斜体
     * @param italic
     * @see
     * @~english
     * Set whether the caption text is italic
     */
    public void setItalic(boolean  italic){
        NvsUtils.checkFunctionInMainThread();
        nativeSetItalic(m_internalObject,italic);
    }

    /**
     * @~chinese
     * 获得花字文本否为斜体
     * @return
     * @see
     * @~english
     * Get the caption text whether it is italic
     */
    public boolean getItalic(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetItalic(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字文本是否加粗
     * @param bold
     * @see
     * @~english
     * Set whether the caption text is bold
     */
    public void setBold(boolean  bold){
        NvsUtils.checkFunctionInMainThread();
        nativeSetBold(m_internalObject, bold);
    }

    /**
     * @~chinese
     * 获得花字文本是否加粗
     * @return
     * @see
     * @~english
     * Get whether the caption text is bold
     */
    public boolean getBold(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetBold(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字文本的字重
     * @param weight
     * @see
     * @~english
     * Set the font weight of caption text
     */
    public void setWeight(int weight){
        NvsUtils.checkFunctionInMainThread();
        nativeSetWeight(m_internalObject, weight);
    }
    /**
     * @~chinese
     * 获取花字文本的字重
     * @return
     * @see
     * @~english
     * Get the font weight of caption text
     */
    public int  getWeight(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetWeight(m_internalObject);
    }


    /**
     * @~chinese
     * 设置花字的字间距
     * @param letterSpacing
     * @see
     * @~english
     * Set the letterspacing of the caption
     */
    public void setLetterSpacing(float  letterSpacing){
        NvsUtils.checkFunctionInMainThread();
        nativeSetLetterSpacing(m_internalObject, letterSpacing);
    }

    /**
     * @~chinese
     * 获得花字的字间距
     * @return
     * @see
     * @~english
     * Get the letterspacing of the caption
     */
    public float  getLetterSpacing(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetLetterSpacing(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字的字间距的类型
     * @param letterSpacingType
     * @see
     * @~english
     * Set the type of letterspacing for the caption
     */
    public void setLetterSpacingType(int letterSpacingType){
        NvsUtils.checkFunctionInMainThread();
        nativeSetLetterSpacingType(m_internalObject,letterSpacingType);
    }
    /**
     * @~chinese
     * 获得花字的字间距类型
     * @return
     * @see
     * @~english
     * Get the type of letterspacing for the caption
     */
    public int  getLetterSpacingType(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetLetterSpacingType(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字的行间距，相对于字体大小来决定，比如两倍的间距为 2.0
     * @param lineSpacing
     * @see
     * @~english
     * Set the line spacing of the caption, based on the font size, such as<br>
     * a spacing of two times _ 2.0
     */
    public void setLineSpacing(float lineSpacing){
        NvsUtils.checkFunctionInMainThread();
        nativeSetLineSpacing(m_internalObject, lineSpacing);
    }
    /**
     * @~chinese
     * 获取花字的行间距
     * @return
     * @see
     * @~english
     * Get the line spacing of the caption
     */
    public float  getLineSpacing(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetLineSpacing(m_internalObject);
    }

    /**
     * @~chinese
     * 设置花字文本的对齐方式
     * @param align
     * @see
     * @~english
     * Set the alignment of the caption text
     */
    public void setTextAlignment(int align){
        NvsUtils.checkFunctionInMainThread();
        nativeSetTextAlignment(m_internalObject, align);
    }
    /**
     * @~chinese
     * 获取花字文本的对齐方式
     * @return
     * @see
     * @~english
     * Get the alignment of the caption text
     */
    public int  getTextAlignment(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetTextAlignment(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字文本是否描边
     * @param drawOutline
     * @see
     * @~english
     * Set whether the caption text is stroked
     */
    public void setDrawOutline(boolean drawOutline){
        NvsUtils.checkFunctionInMainThread();
        nativeSetDrawOutline(m_internalObject, drawOutline);
    }
    /**
     * @~chinese
     * 获取花字文本是否描边
     * @return
     * @see
     * @~english
     * Get whether the caption text is stroked
     */
    public boolean  getDrawOutline(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetDrawOutline(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字描边宽度
     * @param outlineWidth
     * @see
     * @~english
     * Set the stroke width of the caption
     */
    public void setOutlineWidth(float outlineWidth){
        NvsUtils.checkFunctionInMainThread();
        nativeSetOutlineWidth(m_internalObject, outlineWidth);
    }
    /**
     * @~chinese
     * 获取花字描边宽度
     * @return
     * @see
     * @~english
     * Get the stroke width of the caption
     */
    public float   getOutlineWidth(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetOutlineWidth(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字文本是否生成阴影
     * @param drawShadow
     * @see
     * @~english
     * Set whether the caption text is shadowed
     */
    public void setDrawShadow(boolean drawShadow){
        NvsUtils.checkFunctionInMainThread();
        nativeSetDrawShadow(m_internalObject, drawShadow);
    }
    /**
     * @~chinese
     * 获取花字文本是否生成阴影
     * @return
     * @see
     * @~english
     * Get whether the caption text is shadowed
     */
    public boolean   getDrawShadow(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetDrawShadow(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字文本的文字颜色
     * @param textColor
     * @see
     * @~english
     * Set the color of the caption text
     */
    public void setTextColor(NvsColor textColor){
        NvsUtils.checkFunctionInMainThread();
        nativeSetTextColor(m_internalObject, textColor);
    }
    /**
     * @~chinese
     * 获取花字文本的文字颜色
     * @return
     * @see
     * @~english
     * Get the color of the caption text
     */
    public NvsColor   getTextColor(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetTextColor(m_internalObject);
    }
    /**
     * @~chinese
     * 设置描边的颜色
     * @param outlineColor
     * @see
     * @~english
     * Set the color of the outline
     */
    public void setOutlineColor(NvsColor outlineColor){
        NvsUtils.checkFunctionInMainThread();
        nativeSetOutlineColor(m_internalObject, outlineColor);
    }
    /**
     * @~chinese
     * 获取描边的颜色
     * @return
     * @see
     * @~english
     * Get the color of the outline
     */
    public NvsColor   getOutlineColor(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetOutlineColor(m_internalObject);
    }
    /**
     * @~chinese
     * 设置阴影颜色
     * @param shadowColor
     * @see
     * @~english
     * Set the shadow color
     */
    public void setShadowColor(NvsColor shadowColor){
        NvsUtils.checkFunctionInMainThread();
        nativeSetShadowColor(m_internalObject, shadowColor);
    }
    /**
     * @~chinese
     * 获取阴影颜色
     * @return
     * @see
     * @~english
     * Get the shadow color
     */
    public NvsColor  getShadowColor(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetShadowColor(m_internalObject);
    }
    /**
     * @~chinese
     * 设置阴影的偏移
     * @param shadowOffset
     * @see
     * @~english
     * Set the shadow Offset
     */
    public void setShadowOffset(PointF shadowOffset){
        NvsUtils.checkFunctionInMainThread();
        nativeSetShadowOffset(m_internalObject, shadowOffset);
    }
    /**
     * @~chinese
     * 获得阴影的偏移
     * @return
     * @see
     * @~english
     * Get the shadow Offset
     */
    public PointF  getShadowOffset(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetShadowOffset(m_internalObject);
    }
    /**
     * @~chinese
     * 设置阴影轮廓羽化值
     * @param shadowFeather
     * @see
     * @~english
     * Set a shadow contour feathering value
     */
    public void setShadowFeather(float shadowFeather){
        NvsUtils.checkFunctionInMainThread();
        nativeSetShadowFeather(m_internalObject, shadowFeather);
    }
    /**
     * @~chinese
     * 获得阴影轮廓的羽化值
     * @return
     * @see
     * @~english
     * Get the feathered value of the shadow profile
     */
    public float   getShadowFeather(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetShadowFeather(m_internalObject);
    }

    /**
     * @~chinese
     * 设置字幕文件字体大小
     * @param fontSize
     * @see
     * @~english
     * Sets the font size of the subtitle file
     */
    public void setFontSize(float fontSize){
        NvsUtils.checkFunctionInMainThread();
        nativeSetFontSize(m_internalObject, fontSize);
    }

    /**
     * @~chinese
     * 获得字幕文件字体大小
     * @return float
     * @see
     * @~english
     * Get the font size of the subtitle file
     */
    public float   getFontSize(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetFontSize(m_internalObject);
    }
    /**
     * @~chinese
     * 设置花字的透明度
     * @param opacity
     * @see
     * @~english
     * Set the transparency of the caption
     */
    public void setOpacity(float opacity){
        NvsUtils.checkFunctionInMainThread();
        nativeSetOpacity(m_internalObject, opacity);
    }

    /**
     * @~chinese
     * 获得花字的透明度
     * @return
     * @see
     * @~english
     * Get the transparency of the caption
     */
    public float   getOpacity(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetOpacity(m_internalObject);
    }
    /**
     * @~chinese
     * 设置字幕背景色
     * @param color
     * @see
     * @~english
     * set background color of the subtitle text
     */
    public void setBackgroundColor(NvsColor color){
        NvsUtils.checkFunctionInMainThread();
        nativeSetBackgroundColor(m_internalObject,color);
    }
    /**
     * @~chinese
     * 获取字幕背景色
     * @return color
     * @see
     * @~english
     * Get the background color of the subtitle
     */
    public NvsColor getBackgroundColor(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetBackgroundColor(m_internalObject);
    }
    /**
     * @~chinese
     * 设置圆角矩形的平滑系数
     * @param radius
     * @see
     * @~english
     * Set the smoothing factor for rounded rectangles
     */
    public void setBackgroundRadius(float radius)
    {
        NvsUtils.checkFunctionInMainThread();
        nativeSetBackgroundRadius(m_internalObject,radius);
    }
    /**
     * @~chinese
     * 获取圆角矩形的平滑系数
     * @return
     * @see
     * @~english
     * Get the smoothing factor of the rounded rectangle
     */
    public float getBackgroundRadius(){
        NvsUtils.checkFunctionInMainThread();
        return nativeGetBackgroundRadius(m_internalObject);
    }

    //Get a bounding rect vertices of the caption.
    public List<PointF> getBoundingRectangleVertices() {
        NvsUtils.checkFunctionInMainThread();
        // Vertices come from nativeGetBoundingRectangleVertices, which is a separate native call
        // from getCaptionBoundingVertices and takes no type argument.
        return nativeGetBoundingRectangleVertices(m_internalObject);
    }

    private native boolean nativeApplyCaptionStyle(long internalObject, String packageId, int flag);
    private native boolean nativeApplyCaptionAnimation(long internalObject, String packageId);
    private native String nativeGetCaptionAnimationPackageId(long internalObject);
    private native boolean nativeIsModular(long internalObject);
    private native boolean nativeApplyCaptionContext(long internalObject, String packageId);
    private native String nativeGetCaptionContextPackageId(long internalObject);
    private native boolean nativeApplyCaptionInAnimation(long internalObject, String packageId);
    private native String nativeGetCaptionInAnimationPackageId(long internalObject);
    private native boolean nativeApplyCaptionOutAnimation(long internalObject, String packageId);
    private native String nativeGetCaptionOutAnimationPackageId(long internalObject);
    private native boolean nativeApplyCaptionRenderer(long internalObject, String packageId);
    private native String nativeGetCaptionRendererPackageId(long internalObject);
    private native String nativeGetCaptionStylePackageId(long internalObject);
    private native void nativeSetAnimationPeroid(long internalObject,int microsecond);
    private native int nativeGetAnimationPeroid(long internalObject);
    private native void nativeSetInAnimationDuration(long internalObject,int microsecond);
    private native int nativeGetInAnimationDuration(long internalObject);
    private native void nativeSetOutAnimationDuration(long internalObject,int microsecond);
    private native int nativeGetOutAnimationDuration(long internalObject);

    private native void nativeMovePosition(long internalObject, long moveTime);
    private native boolean nativeIsPanoramic(long internalObject);
    private native int nativeGetCategory(long internalObject);
    private native int nativeGetRoleInTheme(long internalObject);
    private native void nativeSetClipAffinityEnabled(long internalObject, boolean bAffinity);
    private native boolean nativeGetClipAffinityEnabled(long internalObject);
    private native long nativeGetInPoint(long internalObject);
    private native long nativeGetOutPoint(long internalObject);
    private native long nativeChangeInPoint(long internalObject, long point);
    private native long nativeChangeOutPoint(long internalObject, long point);
    private native void nativeTranslateCaption(long internalObject, PointF translation);
    private native void nativeScaleCaption(long internalObject, float scaleFactor, PointF anchor);
    private native void nativeRotateCaption(long internalObject, float rotation, PointF anchor);
    private native float  nativeGetScaleX(long internalObject);
    private native float  nativeGetScaleY(long internalObject);
    private native void  nativeSetRotationZ(long internalObject, float rotation);
    private native float  nativeGetRotationZ(long internalObject);
    private native void  nativeSetZValue(long internalObject, float zValue);
    private native float  nativeGetZValue(long internalObject);
    private native void  nativeSetCenterAzimuthAngle(long internalObject, float virtualAnchorPolarAngle);
    private native float  nativeGetCenterAzimuthAngle(long internalObject);
    private native float  nativeGetTextCenterAzimuthAngle(long internalObject);
    private native void  nativeSetCenterPolarAngle(long internalObject, float virtualAnchorAzimuthAngle);
    private native float  nativeGetCenterPolarAngle(long internalObject);
    private native float  nativeGetTextCenterPolarAngle(long internalObject);
    private native void  nativeSetPolarAngleRange(long internalObject, float polarAngleRange);
    private native float nativeGetPolarAngleRange(long internalObject);
    private native float  nativeGetTextPolarAngleRange(long internalObject);
    private native float  nativeGetTextOrthoAngleRange(long internalObject);
    private native float nativeGetOrthoAngleRange(long internalObject);
    private native void  nativeSetRecordingUserOperation(long internalObject, boolean recordingUserOps);
    private native void  nativeSetCurrentKeyFrameTime(long internalObject, long position);
    private native void  nativeSetVerticalLayout(long internalObject, boolean isVertical);
    private native boolean nativeGetVerticalLayout(long internalObject);
    private native boolean  nativeGetDrawOutline(long internalObject);
    private native boolean  nativeGetDrawShadow(long internalObject);

    private native void  nativeSetTextColor(long internalObject, NvsColor textColor);
    private native NvsColor   nativeGetTextColor(long internalObject);
    private native void  nativeSetOutlineColor(long internalObject, NvsColor outlineColor);
    private native NvsColor   nativeGetOutlineColor(long internalObject);
    private native void  nativeSetShadowColor(long internalObject, NvsColor shadowColor);
    private native NvsColor  nativeGetShadowColor(long internalObject);
    private native void  nativeSetShadowOffset(long internalObject,PointF shadowOffset);
    private native PointF  nativeGetShadowOffset(long internalObject);
    private native void  nativeSetBackgroundColor(long internalObject,NvsColor color);
    private native NvsColor   nativeGetBackgroundColor(long internalObject);
    private native void  nativeSetBackgroundRadius(long internalObject,float radius);
    private native float nativeGetBackgroundRadius(long internalObject);
    private native void  nativeSetShadowFeather(long internalObject, float shadowFeather);
    private native float   nativeGetShadowFeather(long internalObject);
    private native void  nativeSetAnchorPoint(long internalObject, PointF anchorPoint);
    private native PointF  nativeGetAnchorPoint(long internalObject);

    private native void  nativeSetPanoramicScaleX(long internalObject,float scaleX);
    private native float  nativeGetPanoramicScaleX(long internalObject);
    private native void  nativeSetPanoramicScaleY(long internalObject,float scaleY);
    private native float  nativeGetPanoramicScaleY(long internalObject);
    private native void  nativeSetPanoramicRotationAngle(long internalObject,float rotationAngle);
    private native float  nativeGetPanoramicRotationAngle(long internalObject);
    private native void  nativeSetCaptionTranslation(long internalObject, PointF translation);
    private native PointF  nativeGetCaptionTranslation(long internalObject);
    private native void  nativeSetText(long internalObject, String text);
    private native String   nativeGetText(long internalObject);
    private native void  nativeSetFontFamily(long internalObject, String fontFamily);
    private native String   nativeGetFontFamily(long internalObject);
    private native void  nativeSetFontByFilePath(long internalObject, String fontFilePath);
    private native String   nativeGetFontFilePath(long internalObject);
    private native int  nativeGetWeight(long internalObject);
    private native void  nativeSetWeight(long internalObject, int weight);
    private native void  nativeSetFontSize(long internalObject, float fontSize);
    private native float   nativeGetFontSize(long internalObject);
    private native void  nativeSetLetterSpacing(long internalObject, float letterSpacing);
    private native float   nativeGetLetterSpacing(long internalObject);

    private native void  nativeSetLineSpacing(long internalObject, float lineSpacing);
    private native float   nativeGetLineSpacing(long internalObject);
    private native void  nativeSetItalic(long internalObject, boolean italic);
    private native boolean nativeGetItalic(long internalObject);
    private native void  nativeSetBold(long internalObject, boolean bold);
    private native boolean nativeGetBold(long internalObject);
    private native void  nativeSetLetterSpacingType(long internalObject,int letterSpacingType);
    private native int   nativeGetLetterSpacingType(long internalObject);
    private native void  nativeSetTextAlignment(long internalObject,int textAlignment);
    private native int   nativeGetTextAlignment(long internalObject);

    private native void  nativeSetDrawOutline(long internalObject,boolean drawOutline);
    private native void  nativeSetOutlineWidth(long internalObject,float outlineWidth);
    private native float   nativeGetOutlineWidth(long internalObject);
    private native void  nativeSetDrawShadow(long internalObject,boolean drawShadow);
    private native void  nativeSetOpacity(long internalObject,float alpha);
    private native float  nativeGetOpacity(long internalObject);

    private native RectF nativeGetTextBoundingRect(long internalObject);
    private native List<PointF> nativeGetCaptionBoundingVertices(long internalObject, int type, MotionParameters motionParams);
    private native List<PointF> nativeGetBoundingRectangleVertices(long internalObject);

    /**
     * Plain holder for motion values, filled by getCaptionBoundingVertices. The fields are public
     * and mutable, and no copy is made.
     */
    public static class MotionParameters {
        public float anchorX;
        public float anchorY;
        public float scaleX;
        public float scaleY;
        public float rotationZ;
        public float transX;
        public float transY;

        /**
         * The defaults are identity values: scale 1, with anchor, rotation and translation all 0.
         */
        public MotionParameters() {
            anchorX = 0.0f;
            anchorY = 0.0f;
            scaleX = 1.0f;
            scaleY = 1.0f;
            rotationZ = 0.0f;
            transX = 0.0f;
            transY = 0.0f;
        }
    }
}
