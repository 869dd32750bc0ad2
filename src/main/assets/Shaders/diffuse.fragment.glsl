precision mediump float;

uniform sampler2D t_Surface;

varying vec2 v_texCoord;

void main() {
    gl_FragColor = texture2D(t_Surface, v_texCoord);
}
